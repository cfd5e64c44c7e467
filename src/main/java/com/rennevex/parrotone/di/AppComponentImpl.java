/*
 * Builds the app's dependency graph by hand over Dagger's runtime classes. The builder takes the
 * App, the constructor stores four modules, and initialize() fills one Provider field per binding
 * in dependency order. inject(App) then gives the application a dispatching injector and three
 * members. Activities, fragments, receivers and services are injected by looking up their exact
 * class in a map of small factory objects, and each factory returns an injector that sets the
 * members that screen needs, most often a ViewModelFactory over a class-keyed map of view-model
 * providers. Providers wrapped in DoubleCheck keep their first object and share it everywhere; the
 * others build on each get().
 */
package com.rennevex.parrotone.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModel;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.AppFieldSetters;
import com.rennevex.parrotone.api.ApiHelper;
import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.database.AppInMemoryDatabase;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.ConversationParrotDao;
import com.rennevex.parrotone.database.dao.DictionaryDao;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase;
import com.rennevex.parrotone.database.dao.PhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToWordDao;
import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.database.dao.UserWordDao;
import com.rennevex.parrotone.database.dao.WordDao;
import com.rennevex.parrotone.database.dao.WordToPhraseDao;
import com.rennevex.parrotone.database.dao.WordToWordDao;
import com.rennevex.parrotone.factory.dao.ContactSync;
import com.rennevex.parrotone.factory.dao.ContactSyncFactory;
import com.rennevex.parrotone.factory.dao.MessageSyncFactory;
import com.rennevex.parrotone.factory.dao.SmsConversationDao;
import com.rennevex.parrotone.factory.dao.SmsManager;
import com.rennevex.parrotone.factory.dao.SmsManagerFactory;
import com.rennevex.parrotone.factory.dao.SmsMessageDao;
import com.rennevex.parrotone.factory.dao.SyncRepository;
import com.rennevex.parrotone.factory.dao.SyncRepositoryImpl;
import com.rennevex.parrotone.managers.thread.CursorStoreImpl;
import com.rennevex.parrotone.managers.thread.LongSource;
import com.rennevex.parrotone.managers.thread.LongValue;
import com.rennevex.parrotone.managers.thread.LongValueFactory;
import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.managers.thread.CursorStoreImpl_Factory;
import com.rennevex.parrotone.mapper.MessageCursorMapperImpl_Factory;
import com.rennevex.parrotone.mapper.ConversationRepository;
import com.rennevex.parrotone.mapper.ConversationRepositoryImpl;
import com.rennevex.parrotone.mapper.MessageCursorMapper;
import com.rennevex.parrotone.mapper.MessageCursorMapperImpl;
import com.rennevex.parrotone.mapper.RecipientDataSource;
import com.rennevex.parrotone.mapper.RecipientRepository;
import com.rennevex.parrotone.mapper.RecipientRepositoryFactory;
import com.rennevex.parrotone.notifications.SoundEffects_Factory;
import com.rennevex.parrotone.notifications.BooleanQueryRepository;
import com.rennevex.parrotone.notifications.LocationUpdateManagerImpl_Factory;
import com.rennevex.parrotone.notifications.PermissionChecker_Factory;
import com.rennevex.parrotone.notifications.ConversationCallbacks;
import com.rennevex.parrotone.notifications.CounterManagerImpl;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.FirebaseAnalyticsTracker;
import com.rennevex.parrotone.notifications.HintManagerImpl;
import com.rennevex.parrotone.notifications.LocationUpdateManager;
import com.rennevex.parrotone.notifications.LocationServiceFactory;
import com.rennevex.parrotone.notifications.LocationTracker;
import com.rennevex.parrotone.notifications.LocationUpdateManagerImpl;
import com.rennevex.parrotone.notifications.NotificationDispatcher_Factory;
import com.rennevex.parrotone.notifications.NetworkSyncCallback;
import com.rennevex.parrotone.notifications.NotificationDispatcher;
import com.rennevex.parrotone.notifications.UserWordManagerImpl_Factory;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.PermissionChecker;
import com.rennevex.parrotone.notifications.SearchSettingsStoreImpl_Factory;
import com.rennevex.parrotone.notifications.CounterManagerImpl_Factory;
import com.rennevex.parrotone.notifications.Refreshable;
import com.rennevex.parrotone.notifications.SmsNotifier_Factory;
import com.rennevex.parrotone.notifications.SearchSettingsStore;
import com.rennevex.parrotone.notifications.SearchSettingsStoreImpl;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager_Factory;
import com.rennevex.parrotone.notifications.SmsNotifier;
import com.rennevex.parrotone.notifications.SoundEffects;
import com.rennevex.parrotone.notifications.SoundManager;
import com.rennevex.parrotone.notifications.SyncController;
import com.rennevex.parrotone.notifications.TimeCallback;
import com.rennevex.parrotone.notifications.TopicSubscriber;
import com.rennevex.parrotone.notifications.TopicSubscriberFactory;
import com.rennevex.parrotone.notifications.UserDictionarySynchronizeManagerImpl;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordManagerImpl;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.notifications.WordRepository;
import com.rennevex.parrotone.notifications.FirebaseAnalyticsTracker_Factory;
import com.rennevex.parrotone.notifications.HintManagerImpl_Factory;
import com.rennevex.parrotone.repository.ContactsRepository_Factory;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.repository.TokenRefresher_Factory;
import com.rennevex.parrotone.repository.ConversationParrotRepository_Factory;
import com.rennevex.parrotone.repository.TokenRefresher;
import com.rennevex.parrotone.conversation.TargetBinder;
import com.rennevex.parrotone.receivers.ReceiverInjector;
import com.rennevex.parrotone.receivers.ReceiverTarget;
import com.rennevex.parrotone.receivers.ServiceInjector;
import com.rennevex.parrotone.receivers.ServiceTarget;
import com.rennevex.parrotone.receivers.SmsDeliveredReceiver;
import com.rennevex.parrotone.receivers.SmsReceiver;
import com.rennevex.parrotone.receivers.SmsSentReceiver;
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity;
import com.rennevex.parrotone.ui.conversation.SmsConversationComponent;
import com.rennevex.parrotone.ui.conversation.SmsConversationInjector;
import com.rennevex.parrotone.ui.conversation.SmsConversationViewModel;
import com.rennevex.parrotone.ui.conversation.SmsConversationViewModelProvider;
import com.rennevex.parrotone.usecase.DeleteSmsConversations;
import com.rennevex.parrotone.usecase.SendSmsUseCase_Factory;
import com.rennevex.parrotone.usecase.ThreadArchiveUseCase_Factory;
import com.rennevex.parrotone.usecase.LogoutUseCase;
import com.rennevex.parrotone.usecase.MarkReadTask;
import com.rennevex.parrotone.usecase.DeleteSmsConversations_Factory;
import com.rennevex.parrotone.usecase.MarkReadTask_Factory;
import com.rennevex.parrotone.usecase.SendSmsUseCase;
import com.rennevex.parrotone.usecase.SmsConversationPresenter;
import com.rennevex.parrotone.usecase.SmsHandler;
import com.rennevex.parrotone.usecase.ThreadArchiveUseCase;
import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.billing.BillingClientLifecycleFactory;
import com.rennevex.parrotone.repository.BillingRepository;
import com.rennevex.parrotone.repository.BillingRepository_Factory;
import com.rennevex.parrotone.repository.SearchRepository_Factory;
import com.rennevex.parrotone.repository.SearchRepository;
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity;
import com.rennevex.parrotone.ui.premium.PremiumOverviewComponent;
import com.rennevex.parrotone.ui.premium.PremiumOverviewFactory;
import com.rennevex.parrotone.ui.premium.PremiumOverviewInjector;
import com.rennevex.parrotone.ui.premium.PremiumViewModel;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumActivity;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumComponent;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumFactory;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumInjector;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumViewModel;
import com.rennevex.parrotone.ui.search.SearchComponent;
import com.rennevex.parrotone.ui.search.SearchFragment;
import com.rennevex.parrotone.ui.search.SearchFragmentInjector;
import com.rennevex.parrotone.ui.search.SearchFragmentViewModel;
import com.rennevex.parrotone.ui.search.SearchViewModelFactory;
import com.rennevex.parrotone.ui.search.settings.FilterActivityComponent;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivity;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivityComponent;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivityInjector;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModelFactory;
import com.rennevex.parrotone.ui.search.settings.SortActivityComponent;
import com.rennevex.parrotone.ui.search.settings.filter.FilterActivityInjector;
import com.rennevex.parrotone.ui.search.settings.filter.SearchFilterFragment;
import com.rennevex.parrotone.ui.search.settings.location.SearchSortFragment;
import com.rennevex.parrotone.ui.search.settings.location.SortActivityInjector;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivity;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivityComponent;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivityInjector;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapViewModel;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapViewModelFactory;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.BadgeRepository_Factory;
import com.rennevex.parrotone.repository.ImageUploader;
import com.rennevex.parrotone.repository.BlockRepository_Factory;
import com.rennevex.parrotone.repository.ImageUploader_Factory;
import com.rennevex.parrotone.repository.NotificationsRepository;
import com.rennevex.parrotone.repository.PostsRepository;
import com.rennevex.parrotone.repository.AccountRepository_Factory;
import com.rennevex.parrotone.repository.NotificationsRepository_Factory;
import com.rennevex.parrotone.repository.PostsRepository_Factory;
import com.rennevex.parrotone.repository.AccountRepository;
import com.rennevex.parrotone.ui.comments.CommentsActivity;
import com.rennevex.parrotone.ui.comments.CommentsInjector;
import com.rennevex.parrotone.ui.comments.CommentsSubcomponent;
import com.rennevex.parrotone.ui.comments.CommentsViewModel;
import com.rennevex.parrotone.ui.comments.CommentsViewModelFactory;
import com.rennevex.parrotone.ui.group.GroupActivity;
import com.rennevex.parrotone.ui.group.GroupActivityViewModel;
import com.rennevex.parrotone.ui.group.GroupComponent;
import com.rennevex.parrotone.ui.group.GroupInjector;
import com.rennevex.parrotone.ui.group.GroupViewModelProvider;
import com.rennevex.parrotone.ui.post.create.CreatePostActivity;
import com.rennevex.parrotone.ui.post.create.CreatePostComponent;
import com.rennevex.parrotone.ui.post.create.CreatePostFactory;
import com.rennevex.parrotone.ui.post.create.CreatePostInjector;
import com.rennevex.parrotone.ui.post.create.PostCreateViewModel;
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity;
import com.rennevex.parrotone.ui.post.details.PostDetailsComponent;
import com.rennevex.parrotone.ui.post.details.PostDetailsInjector;
import com.rennevex.parrotone.ui.post.details.PostDetailsViewModel;
import com.rennevex.parrotone.ui.post.details.PostDetailsViewModelFactory;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivity;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivityComponent;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivityInjector;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsViewModel;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsViewModelFactory;
import com.rennevex.parrotone.ui.userWall.UserWallActivity;
import com.rennevex.parrotone.ui.userWall.UserWallActivityViewModel;
import com.rennevex.parrotone.ui.userWall.UserWallActivity_MembersInjector;
import com.rennevex.parrotone.ui.userWall.UserWallSubcomponent;
import com.rennevex.parrotone.ui.userWall.UserWallViewModel_Factory;
import com.rennevex.parrotone.ui.wall.WallDialogSubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragment;
import com.rennevex.parrotone.ui.wall.WallFragmentSubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragmentViewModel;
import com.rennevex.parrotone.ui.wall.WallFragment_MembersInjector;
import com.rennevex.parrotone.ui.wall.WallListSubcomponent;
import com.rennevex.parrotone.ui.wall.WallSheetSubcomponent;
import com.rennevex.parrotone.ui.wall.WallViewModel_Factory;
import com.rennevex.parrotone.ui.wall.groups.GroupsFragment;
import com.rennevex.parrotone.ui.wall.groups.WallList_MembersInjector;
import com.rennevex.parrotone.ui.wall.page.WallPageFragment;
import com.rennevex.parrotone.ui.wall.page.WallSheet_MembersInjector;
import com.rennevex.parrotone.ui.wall.recent.WallDialog_MembersInjector;
import com.rennevex.parrotone.ui.wall.recent.WallRecentFragment;
import com.rennevex.parrotone.usecase.LogoutUseCase_Factory;

import com.rennevex.parrotone.conversation.TargetBinder;
import com.rennevex.parrotone.fcm.MessagingBroadcastReceiver;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.ImageUploader;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsActivity;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsComponent;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsInjector;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsProvider;
import com.rennevex.parrotone.ui.messages.MessagesFragment;
import com.rennevex.parrotone.ui.messages.MessagesFragmentInjector;
import com.rennevex.parrotone.ui.messages.MessagesFragmentViewModel;
import com.rennevex.parrotone.ui.messages.MessagesSubcomponent;
import com.rennevex.parrotone.ui.messages.MessagesViewModelFactory;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivity;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivityInjector;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageSubcomponent;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageViewModel;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageViewModelFactory;
import com.rennevex.parrotone.ui.parrotConversation.ConversationViewModel;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivityInjector;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationPresenterFactory;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationSubcomponent;
import com.rennevex.parrotone.usecase.DeleteSmsConversations;
import com.rennevex.parrotone.usecase.DeleteSmsConversations_Factory;

import java.util.Collections;
import java.util.LinkedHashMap;
import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.billing.BillingClientLifecycleFactory;
import com.rennevex.parrotone.repository.BillingRepository;
import com.rennevex.parrotone.repository.MyActivityRepository_Factory;
import com.rennevex.parrotone.repository.BillingRepository_Factory;
import com.rennevex.parrotone.repository.ImageUploader;
import com.rennevex.parrotone.repository.InteractionRepository;
import com.rennevex.parrotone.repository.MyActivityRepository;
import com.rennevex.parrotone.repository.ImageUploader_Factory;
import com.rennevex.parrotone.repository.InteractionRepository_Factory;
import com.rennevex.parrotone.repository.AccountRepository_Factory;
import com.rennevex.parrotone.repository.AccountRepository;
import com.rennevex.parrotone.ui.crop.CropImageActivity;
import com.rennevex.parrotone.ui.crop.CropImageComponent;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerComponent;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerFactory;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerInjector;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodeViewModel;
import com.rennevex.parrotone.ui.profile.ProfileFactory;
import com.rennevex.parrotone.ui.profile.ProfileFragment;
import com.rennevex.parrotone.ui.profile.ProfileFragmentInjector;
import com.rennevex.parrotone.ui.profile.ProfileFragmentMembersInjector;
import com.rennevex.parrotone.ui.profile.ProfileViewModel;
import com.rennevex.parrotone.ui.profile.info.ProfileInfoViewModel;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationActivity;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationFactory;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationInjector;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationMembersInjector;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsActivity;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsFactory;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsInjector;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsMembersInjector;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsViewModel;
import com.rennevex.parrotone.ui.profile.likesOrObservations.UserListMembersInjector;
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UserListInjector;
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UsersOrMyInteractionsFragment;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesActivity;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesFactory;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesInjector;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesMembersInjector;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesViewModel;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosActivity;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosActivityInjector;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosComponent;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosViewModel;
import com.rennevex.parrotone.ui.profile.photos.PhotoGalleryComponent;
import com.rennevex.parrotone.ui.profile.photos.PhotoSourceComponent;
import com.rennevex.parrotone.ui.profile.photos.PhotosViewModelFactory;
import com.rennevex.parrotone.ui.profile.photos.gallery.EditPhotosFragment;
import com.rennevex.parrotone.ui.profile.photos.gallery.PhotoGalleryInjector;
import com.rennevex.parrotone.ui.profile.photos.source.EditAvatarFragment;
import com.rennevex.parrotone.ui.profile.photos.source.PhotoSourceDialogInjector;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesActivity;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesActivityInjector;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesComponent;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesViewModel;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesViewModelFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import com.google.gson.Gson;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
// The sign-up and sign-in screens and the profile completion screens.
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.billing.BillingClientLifecycleFactory;
import com.rennevex.parrotone.notifications.FilterSettingsStore;
import com.rennevex.parrotone.notifications.FilterSettingsStoreFactory;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.BadgeRepository_Factory;
import com.rennevex.parrotone.repository.ImageUploader;
import com.rennevex.parrotone.repository.ImageUploader_Factory;
import com.rennevex.parrotone.repository.AccountRepository_Factory;
import com.rennevex.parrotone.repository.AccountRepository;
import com.rennevex.parrotone.completeprivateprofile.CompanyAddressFragment;
import com.rennevex.parrotone.completeprivateprofile.CompanyAddressViewModelFactoryBinder;
import com.rennevex.parrotone.completeprivateprofile.CompanyContactFragment;
import com.rennevex.parrotone.completeprivateprofile.CompanyContactViewModelFactoryBinder;
import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionFragment;
import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionViewModelFactoryBinder;
import com.rennevex.parrotone.completeprivateprofile.CompletePrivateProfileFragment;
import com.rennevex.parrotone.completeprivateprofile.CompletePrivateProfileViewModelFactoryBinder;
import com.rennevex.parrotone.completeprivateprofile.ProfileAvatarDefaultFactoryBinder;
import com.rennevex.parrotone.completeprivateprofile.ProfileAvatarFragment;
import com.rennevex.parrotone.completeprivateprofile.ProfilePictureFragment;
import com.rennevex.parrotone.completeprivateprofile.ProfilePictureViewModelFactoryBinder;
import com.rennevex.parrotone.ui.completeProfile.complete.AddressSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompanyInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileInjector;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileViewModelFactory;
import com.rennevex.parrotone.ui.completeProfile.complete.ContactInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.PersonInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel;
import com.rennevex.parrotone.ui.completeProfile.complete.SummarySubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.VerificationSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationInjector;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationViewModel;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationViewModelFactory;
import com.rennevex.parrotone.ui.deepLink.DeepLinkCatcherActivity;
import com.rennevex.parrotone.ui.deepLink.DeepLinkCatcherComponent;
import com.rennevex.parrotone.ui.deepLink.DeepLinkCatcherInjector;
import com.rennevex.parrotone.ui.deepLink.DeepLinkCatcherProvider;
import com.rennevex.parrotone.ui.deepLink.DeepLinkViewModel;
import com.rennevex.parrotone.ui.sign.RegisterViewModel;
import com.rennevex.parrotone.ui.sign.SignActivity;
import com.rennevex.parrotone.ui.sign.SignActivityInjector;
import com.rennevex.parrotone.ui.sign.SignActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.RegisterViewModel_Factory;
import com.rennevex.parrotone.ui.sign.companyname.CompanyNameEmailFragment;
import com.rennevex.parrotone.ui.sign.companyname.CompanyNamePhoneFragment;
import com.rennevex.parrotone.ui.sign.companyname.SignFormFragmentInjector;
import com.rennevex.parrotone.ui.sign.companyname.SignPhoneFragmentInjector;
import com.rennevex.parrotone.ui.sign.fragments.password.PasswordFragmentInjector;
import com.rennevex.parrotone.ui.sign.fragments.password.PasswordViewModelFactoryInjector;
import com.rennevex.parrotone.ui.sign.fragments.password.SignInPasswordFragment;
import com.rennevex.parrotone.ui.sign.fragments.password.SignUpPasswordFragment;
import com.rennevex.parrotone.ui.sign.fragments.phonenumber.PhoneViewModelFactoryInjector;
import com.rennevex.parrotone.ui.sign.fragments.pin.PinFragmentInjector;
import com.rennevex.parrotone.ui.sign.fragments.username.UsernameFragmentInjector;
import com.rennevex.parrotone.ui.sign.fragments.username.UsernameViewModelFactoryInjector;
import com.rennevex.parrotone.ui.sign.gender.GenderEmailFragment;
import com.rennevex.parrotone.ui.sign.gender.GenderFieldInjector;
import com.rennevex.parrotone.ui.sign.gender.GenderFragmentInjector;
import com.rennevex.parrotone.ui.sign.gender.GenderPhoneFragment;
import com.rennevex.parrotone.ui.sign.mail.signin.MailRegisterViewModel;
import com.rennevex.parrotone.ui.sign.mail.signin.PasswordSignInSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailActivity;
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailActivityInjector;
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailPresenterFactory;
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.AccountTypeSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.CredentialsSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.EmailSignUpViewModel;
import com.rennevex.parrotone.ui.sign.mail.up.PasswordSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivity;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivityInjector;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailPresenterFactory;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.UsernameSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.CredentialsSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneAccountSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneNumberSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpPresenterFactory;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel;
import com.rennevex.parrotone.ui.sign.phone.up.PinSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivity;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivityInjector;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.UsernameSubcomponent;
import com.rennevex.parrotone.ui.sign.phonenumber.PhoneNumberFragment;
import com.rennevex.parrotone.ui.sign.sms.pin.SmsPinFragment;
import com.rennevex.parrotone.ui.sign.username.UsernameEmailFragment;
import com.rennevex.parrotone.ui.sign.username.UsernamePhoneFragment;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationActivity;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationSubcomponent;
import com.rennevex.parrotone.fcm.FirebaseMessagingService;
import com.rennevex.parrotone.ui.image.ImageDetailsActivity;
import com.rennevex.parrotone.ui.image.ImageDetailsSubcomponent;
import com.rennevex.parrotone.ui.settings.SettingsActivity;
import com.rennevex.parrotone.ui.settings.SettingsActivityComponent;
import com.rennevex.parrotone.ui.settings.SettingsActivityInjector;
import com.rennevex.parrotone.ui.settings.SettingsViewModel;
import com.rennevex.parrotone.ui.settings.SettingsViewModelFactory;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivity;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivityComponent;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivityInjector;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivityViewModel;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListViewModelFactory;
import com.rennevex.parrotone.ui.settings.credibility.CredibilityViewModel;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivity;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivityComponent;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivityInjector;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityViewModelFactory;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivity;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivityInjector;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailViewModel;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailViewModelProvider;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivity;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivityInjector;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneInjectorSubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.phone.PhoneConnectCompleteFragment;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivity;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivityInjector;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsViewModelProvider;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivity;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivityInjector;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordViewModel;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordViewModelProvider;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivity;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivityInjector;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordViewModel;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordViewModelProvider;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivity;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivityInjector;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsViewModel;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsViewModelProvider;
import com.rennevex.parrotone.ui.webview.WebViewActivity;
import com.rennevex.parrotone.ui.webview.WebViewSubcomponent;
import com.rennevex.parrotone.usecase.BlockedUserUnblocker;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import java.util.HashMap;
import com.rennevex.parrotone.ui.main.MainActivity;
import com.rennevex.parrotone.ui.main.MainActivityInjector;
import com.rennevex.parrotone.ui.main.MainActivitySubcomponent;
import com.rennevex.parrotone.ui.main.MainActivityViewModel;
import com.rennevex.parrotone.ui.main.MainPresenterFactory;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.SearchRepository_Factory;
import com.rennevex.parrotone.repository.UserRepository_Factory;
import com.rennevex.parrotone.repository.BlockRepository_Factory;
import com.rennevex.parrotone.repository.PostsRepository;
import com.rennevex.parrotone.repository.SearchRepository;
import com.rennevex.parrotone.repository.PostsRepository_Factory;
import com.rennevex.parrotone.repository.UserRepository;
import com.rennevex.parrotone.ui.contacts.ContactsFragment;
import com.rennevex.parrotone.ui.contacts.ContactsFragmentInjector;
import com.rennevex.parrotone.ui.contacts.ContactsFragmentViewModel;
import com.rennevex.parrotone.ui.contacts.ContactsSubcomponent;
import com.rennevex.parrotone.ui.contacts.ContactsViewModelFactory;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsInjector;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsSubcomponent;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsViewModel;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsViewModelFactory;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoActivity;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoComponent;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoInjector;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoViewModel;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoViewModelProvider;
import com.rennevex.parrotone.ui.status.EditStatusActivity;
import com.rennevex.parrotone.ui.status.EditStatusActivity_MembersInjector;
import com.rennevex.parrotone.ui.status.EditStatusSubcomponent;
import com.rennevex.parrotone.ui.status.EditStatusViewModel;
import com.rennevex.parrotone.ui.status.EditStatusViewModel_Factory;
import com.rennevex.parrotone.ui.dictionary.DictionaryComponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryFragment;
import com.rennevex.parrotone.ui.dictionary.DictionaryInjector;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryActivity;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryComponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryInjector;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryProvider;
import com.rennevex.parrotone.ui.dictionary.DictionaryViewModel;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsActivity;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsComponent;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsInjector;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsProvider;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsViewModel;
import com.rennevex.parrotone.ui.words.WordsManagerActivity;
import com.rennevex.parrotone.ui.words.WordsManagerActivity_MembersInjector;
import com.rennevex.parrotone.ui.words.WordsManagerSubcomponent;
import com.rennevex.parrotone.ui.words.WordsManagerViewModel_Factory;
import com.rennevex.parrotone.ui.words.WordsViewModel;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Application dependency graph: holds the providers of the app's bindings and the
 * subcomponents that inject activities and fragments.
 * <p>
 * The implementation classes have no {@code @Inject} constructors here, so their scope is set in
 * this graph: the app-wide services, which keep listeners, observers, players or sync state, are
 * held once (DoubleCheck), as are the {@code @Singleton} module bindings. DAOs and the other module
 * bindings are unscoped, as their modules declare them. Bindings without a factory class call
 * their module method directly.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Builder for the root component; the App instance must be seeded before build().
     */
    private static final class AppComponentBuilder extends AppComponent.Builder {
        /**
         * Null until seedInstance runs. build() checks it, and a second seedInstance call replaces
         * the App held here, so the last App seeded is the one the component receives.
         */
        private App application;

        /**
         * Every call makes four new module objects and a new component. Calling build() twice
         * therefore gives two separate graphs, each with its own held DoubleCheck objects, for
         * example two UserManagers over the same App.
         */
        @Override
        public AppComponent build() {
            // Throws if no App was seeded, so build() cannot produce a component without the App
            // instance.
            Preconditions.checkBuilderRequirement(application, App.class);
            // The constructor stores the modules and the providers read them for the component's
            // whole life, so any state a module holds lives exactly as long as this component
            // does.
            return new AppComponentImpl(new AppModule(), new DatabaseModule(), new NetworkModule(), new HttpModule(), application);
        }

        /**
         * Rejects null at the seeding call with a NullPointerException from checkNotNull. A null
         * App therefore fails here, at the caller's line, and not later inside build().
         */
        @Override
        public void seedInstance(App app) {
            this.application = Preconditions.checkNotNull(app);
        }
    }

    /**
     * The modules are fields because many providers set in initialize() are lambdas or factories
     * that call a module's provide method on every get(), long after the constructor has returned.
     */
    private final AppModule appModule;
    private final DatabaseModule databaseModule;
    private final NetworkModule networkModule;
    private final HttpModule httpModule;

    /**
     * Providers for every binding in the graph. None is assigned in this class body, so each must
     * be set during component initialisation before get() is called on it. Otherwise the
     * dereference throws a NullPointerException.
     */
    private Provider<App> appProvider;
    /**
     * Not wrapped in DoubleCheck, so each get() goes back through ContextFactory with appModule
     * and the held App instead of keeping the first Context it returned.
     */
    private Provider<Context> contextProvider;
    /**
     * Held once: the first get() fixes the ContentResolver, and the SMS sync repository
     * implementation, which takes this provider, sees that same object on every later use.
     */
    private Provider<ContentResolver> contentResolverProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    /**
     * Filled by a lambda, so each get() asks appModule for a new Geocoder. The location tracker
     * takes this provider rather than a single Geocoder, so it can ask for one whenever it needs
     * it.
     */
    private Provider<Geocoder> geocoderProvider;
    /**
     * Gson provider, held under the name jsonConverterProvider.
     */
    private Provider<Gson> jsonConverterProvider;
    /**
     * Unscoped even though many stores, repositories, view models and screens take it; each get()
     * goes through SharedPreferencesFactory with appModule and the App again.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * Held once, and every DAO provider below calls get() on it, so all those DAOs come from one
     * database object even though the DAO providers themselves are unscoped.
     */
    private Provider<AppDatabase> appDatabaseProvider;
    /**
     * A second database object, separate from AppDatabase; in this graph only
     * searchUserDaoProvider reads it, so the search-user DAO and the other DAOs never share a
     * database.
     */
    private Provider<AppInMemoryDatabase> appInMemoryDatabaseProvider;
    private Provider<SearchUserDao> searchUserDaoProvider;
    /**
     * Typed as NotificationCounterDaoBase. Its readers here are UserManager and BadgeRepository,
     * so both see DAOs from the same held AppDatabase.
     */
    private Provider<NotificationCounterDaoBase> notificationCounterDaoProvider;
    private Provider<ContactDao> contactDaoProvider;
    private Provider<ConversationDao> conversationDaoProvider;
    private Provider<ConversationParrotDao> conversationParrotDaoProvider;
    private Provider<DictionaryDao> dictionaryDaoProvider;
    private Provider<MessageDao> messageDaoProvider;
    private Provider<PhraseDao> phraseDaoProvider;
    private Provider<PhraseToPhraseDao> phraseToPhraseDaoProvider;
    private Provider<PhraseToWordDao> phraseToWordDaoProvider;
    private Provider<UserWordDao> userWordDaoProvider;
    /**
     * The word DAO is read by the dictionary sync manager, the user-word manager and the hint
     * manager; the word-to-phrase and word-to-word DAOs below go to the same two managers that
     * read phrase links.
     */
    private Provider<WordDao> wordDaoProvider;
    private Provider<WordToPhraseDao> wordToPhraseDaoProvider;
    private Provider<WordToWordDao> wordToWordDaoProvider;
    /**
     * The concrete implementation and the interface it is bound to have their own providers. Code
     * that asks for the interface goes through the interface provider, which shares the scope of
     * the implementation provider.
     */
    private Provider<PermissionChecker> permissionCheckerProvider;
    /**
     * Rebuilt through appModule on each get() but always from the one held PermissionChecker. The
     * SMS repositories, the location tracker, the notification dispatcher and many view models
     * take it.
     */
    private Provider<FeatureFlags> featureFlagsProvider;
    private Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider;
    private Provider<ConversationRepository> conversationRepositoryProvider;
    /**
     * Holds what RecipientRepositoryFactory builds; the RecipientRepository binding on the next
     * field is made from it by appModule on every get(), always over this same held object.
     */
    private Provider<RecipientDataSource> recipientDataSourceProvider;
    private Provider<RecipientRepository> recipientRepositoryProvider;
    private Provider<MessageCursorMapperImpl> messageCursorMapperImplProvider;
    private Provider<MessageCursorMapper> messageCursorMapperProvider;
    /**
     * Held once and built from six inputs. The SmsConversationDao binding on the next field is
     * derived from it, so every SMS task, the SMS notifier and the SMS view model depend on this
     * one object.
     */
    private Provider<SmsManager> smsManagerProvider;
    private Provider<SmsConversationDao> smsConversationDaoProvider;
    private Provider<SyncRepositoryImpl> syncRepositoryImplProvider;
    private Provider<SyncRepository> syncRepositoryProvider;
    /**
     * LongValue comes from a factory with no inputs and is held once; LongSource on the next field
     * is appModule's binding over it, and ContactSync takes that binding.
     */
    private Provider<LongValue> longValueProvider;
    private Provider<LongSource> longSourceProvider;
    /**
     * Held once. Besides its own work it is the source of the SMS message DAO binding on the next
     * field, which appModule.provideMessageDao derives from it.
     */
    private Provider<ContactSync> contactSyncProvider;
    private Provider<SmsMessageDao> smsMessageDaoProvider;
    /**
     * Held once and taken by the backend client, the logout task, the token refresher, the
     * repositories and many view models, so its seven inputs must all be set before it in
     * initialize().
     */
    private Provider<UserManager> userManagerProvider;
    private Provider<FirebaseAnalyticsTracker> firebaseAnalyticsTrackerProvider;
    private Provider<ServiceCallbacks> serviceCallbacksProvider;
    /**
     * One level provider feeds both OkHttpClient bindings, so the backend client and the upload
     * client are always configured with the same logging level.
     */
    private Provider<HttpLoggingInterceptor.Level> loggingLevelProvider;
    /**
     * Unscoped and handed to the backend OkHttpClient binding; it is built from the UserManager
     * and Context providers, so those come first.
     */
    private Provider<LogoutUseCase> logoutUseCaseProvider;
    /**
     * The single OkHttpClient binding. The logging level is provided separately alongside it.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Neither this nor the client it is built on is wrapped in DoubleCheck, so each get() goes
     * through ApiServiceFactory and NetworkModule again. Code that needs one fixed ApiService
     * should keep the instance it receives.
     */
    private Provider<ApiService> apiServiceProvider;
    /**
     * The upload client of HttpModule: logging only, no auth interceptor, so it is a provider apart
     * from the backend's OkHttpClient.
     */
    private Provider<OkHttpClient> uploadOkHttpClientProvider;
    /**
     * Built from the upload client only, never from the backend client. ImageUploader is the one
     * reader of this provider in the graph.
     */
    private Provider<ApiHelper> apiHelperProvider;
    /**
     * Held once, so every repository that takes a TokenRefresher shares one object built on
     * ApiService and UserManager.
     */
    private Provider<TokenRefresher> tokenRefresherProvider;
    private Provider<LocationUpdateManagerImpl> locationUpdateManagerImplProvider;
    /**
     * Named as a callback but typed LocationUpdateManager; appModule derives it on each get() from
     * the held LocationUpdateManagerImpl, and the location tracker takes it.
     */
    private Provider<LocationUpdateManager> locationCallbackProvider;
    private Provider<SearchSettingsStoreImpl> searchSettingsStoreImplProvider;
    private Provider<SearchSettingsStore> searchSettingsStoreProvider;
    /**
     * Held once; SyncController is derived from it, and the search and search-settings view
     * models, the main view model and the search fragment all read that controller.
     */
    private Provider<LocationTracker> locationTrackerProvider;
    private Provider<SyncController> syncControllerProvider;
    private Provider<UserDictionarySynchronizeManagerImpl> userDictionarySynchronizeManagerImplProvider;
    /**
     * Derived by appModule from the held dictionary sync manager on each get(); CounterManagerImpl
     * is its only reader here.
     */
    private Provider<BooleanQueryRepository> booleanQueryRepositoryProvider;
    private Provider<CounterManagerImpl> counterManagerImplProvider;
    /**
     * Derived from the held CounterManagerImpl. The user-word manager and the hint manager take
     * it, and MainActivity receives it through the setter named injectCounterManager.
     */
    private Provider<WordRepository> wordRepositoryProvider;
    private Provider<UserWordManagerImpl> userWordManagerImplProvider;
    /**
     * Derived from the held UserWordManagerImpl; the SMS, chat, post-details, create-post and
     * words view models read it.
     */
    private Provider<UserWordStore> userWordStoreProvider;
    private Provider<CursorStoreImpl> cursorStoreImplProvider;
    /**
     * Derived from the one CursorStoreImpl. Chat screens, the main screen, the SMS notifier, the
     * notification dispatcher and the push service all receive it, so they reach the same held
     * CursorStoreImpl behind it.
     */
    private Provider<SessionStore> sessionStoreProvider;
    private Provider<TopicSubscriber> topicSubscriberProvider;
    /**
     * Derived from the held TopicSubscriber; the account, block and chat repositories and the
     * notification dispatcher take it.
     */
    private Provider<ConversationCallbacks> conversationCallbacksProvider;
    private Provider<ConversationParrotRepository> conversationParrotRepositoryProvider;
    private Provider<ContactsRepository> contactsRepositoryProvider;
    private Provider<NotificationDispatcher> notificationDispatcherProvider;
    /**
     * Derived from the held NotificationDispatcher; the App, the push service, the messaging
     * receiver, the notifications repository and the main, settings and notification-settings view
     * models read it.
     */
    private Provider<NotificationStore> notificationStoreProvider;
    private Provider<SmsNotifier> smsNotifierProvider;
    /**
     * Derived from the held SmsNotifier; the SMS delete and mark-read tasks, every SmsHandler and
     * the ReceiverTarget injector take it.
     */
    private Provider<TimeCallback> timeCallbackProvider;
    private Provider<NetworkSyncCallback> networkSyncCallbackProvider;
    /**
     * Derived from the held NetworkSyncCallback; the change-password, credibility, connect-email
     * and connect-phone screens receive it.
     */
    private Provider<Refreshable> refreshableProvider;
    private Provider<SoundEffects> soundEffectsProvider;
    /**
     * Derived from the held SoundEffects; the screens that go through TargetBinder and the chat,
     * create-post and main view models receive it.
     */
    private Provider<SoundManager> soundManagerProvider;
    private Provider<HintManagerImpl> hintManagerImplProvider;
    /**
     * Derived from the held HintManagerImpl; the SMS, chat, post-details and create-post view
     * models read it.
     */
    private Provider<WordLoader> wordLoaderProvider;
    /**
     * The SMS tasks are unscoped: each get() builds a new one over the shared DAOs.
     */
    private Provider<DeleteSmsConversations> deleteSmsConversationsProvider;
    private Provider<MarkReadTask> markReadTaskProvider;
    private Provider<SendSmsUseCase> sendSmsUseCaseProvider;
    private Provider<ThreadArchiveUseCase> threadArchiveUseCaseProvider;
    /**
     * Created once in initialize(), so every view-model map reuses this provider object; the chat,
     * post, search and settings entries instead get a fresh provider each time the map is built.
     */
    private Provider<SmsConversationViewModel> smsConversationViewModelProvider;
    /**
     * These fields hold constructor references, so each get() makes a new small factory. The
     * factories are inner classes because they read this component's provider fields.
     */
    private Provider<SmsConversationComponent.SmsConversationComponentBuilder> smsConversationComponentBuilderProvider;
    private Provider<SmsReceiverInjector.Builder> smsReceiverInjectorBuilderProvider;
    private Provider<ReceiverMembersInjector.Builder> receiverMembersInjectorBuilderProvider;
    private Provider<ServiceTargetInjector.Builder> serviceTargetInjectorBuilderProvider;
    /**
     * Shared by two map keys, SmsSentReceiver and SmsDeliveredReceiver, because one factory class
     * serves both report receivers.
     */
    private Provider<SmsResultReceiverInjectorFactory> smsResultReceiverInjectorFactoryProvider;
    // Search and premium screens
    private Provider<SearchRepository> searchRepositoryProvider;
    /**
     * Held once; the profile, edit-photos, color-themes, main and buy-premium view models all
     * share this one billing object.
     */
    private Provider<BillingClientLifecycle> billingClientLifecycleProvider;
    private Provider<BillingRepository> billingRepositoryProvider;
    private Provider<SearchComponent.SearchSubcomponent> searchFragmentSubcomponentFactoryProvider;
    private Provider<SearchSettingsActivityComponent.SearchSettingsActivityComponentBuilder> searchSettingsActivitySubcomponentFactoryProvider;
    private Provider<FilterActivityComponent.FilterActivityComponentBuilder> searchFilterFragmentSubcomponentFactoryProvider;
    private Provider<SortActivityComponent.SortActivityComponentBuilder> searchSortFragmentSubcomponentFactoryProvider;
    private Provider<SearchSortMapActivityComponent.SearchSortMapActivityComponentBuilder> searchSortMapActivitySubcomponentFactoryProvider;
    private Provider<PremiumOverviewComponent.PremiumOverviewSubcomponent> premiumOverviewSubcomponentFactoryProvider;
    private Provider<BuyPremiumComponent.BuyPremiumSubcomponent> buyPremiumSubcomponentFactoryProvider;
    /**
     * The wall, groups, posts, comments and the notifications list. The post repository keeps the
     * walls' caches, so it is held once.
     */
    // Chat screens
    private Provider<BadgeRepository> badgeRepositoryProvider;
    /**
     * The chat builder fields are read only when androidInjectorFactoryMap() is built, each time a
     * screen is injected.
     */
    private Provider<ParrotConversationSubcomponent.Builder> parrotConversationActivitySubcomponentFactoryProvider;
    private Provider<MessagesSubcomponent.Builder> messagesFragmentSubcomponentFactoryProvider;
    private Provider<NewMessageSubcomponent.Builder> newMessageActivitySubcomponentFactoryProvider;
    private Provider<ConversationDetailsComponent.ConversationDetailsComponentBuilder> conversationDetailsActivitySubcomponentFactoryProvider;
    /**
     * The push receiver's entry; its injector sets only the notification store and gives the
     * receiver no dispatching injector.
     */
    private Provider<MessagingBroadcastReceiverInjector.Builder> messagingBroadcastReceiverSubcomponentFactoryProvider;

    // The sign-up and sign-in screens and the profile completion screens.
    private Provider<ImageUploader> imageUploaderProvider;
    /**
     * Unscoped with seven inputs; the sign, profile, user-wall, settings and push-service code
     * each get it from this provider.
     */
    private Provider<AccountRepository> accountRepositoryProvider;
    private Provider<PostsRepository> postsRepositoryProvider;
    /**
     * Unscoped, but every BlockRepository built here receives the one held PostsRepository.
     */
    private Provider<BlockRepository> blockRepositoryProvider;
    /**
     * Unscoped; the notifications view model and the push service read it.
     */
    private Provider<NotificationsRepository> notificationsRepositoryProvider;

    // The sign-up and sign-in screens and the profile completion screens.
    private Provider<RegisterViewModel> registerViewModelProvider;
    private Provider<PhoneSignUpViewModel> phoneSignUpViewModelProvider;
    private Provider<EmailSignUpViewModel> emailSignUpViewModelProvider;
    private Provider<MailRegisterViewModel> mailRegisterViewModelProvider;
    private Provider<DeepLinkViewModel> deepLinkViewModelProvider;
    private Provider<CompleteProfileInformationViewModel> completeProfileInformationViewModelProvider;
    private Provider<ProfileCompletionViewModel> profileCompletionViewModelProvider;
    /**
     * Each field is named after its screen but typed by the builder that screen uses; the
     * CompletePrivateProfileFragment entry, for example, holds AddressSubcomponent.Builder. To
     * trace a screen, follow its map key rather than the type name.
     */
    private Provider<SignActivitySubcomponent.Builder> signActivitySubcomponentFactoryProvider;
    private Provider<SignByPhoneSubcomponent.SignByPhoneSubcomponentBuilder> signByPhoneActivitySubcomponentFactoryProvider;
    private Provider<PhoneNumberSubcomponent.PhoneNumberSubcomponentBuilder> phoneNumberFragmentSubcomponentFactoryProvider;
    private Provider<PinSubcomponent.PinSubcomponentBuilder> smsPinFragmentSubcomponentFactoryProvider;
    private Provider<PhoneAccountSubcomponent.PhoneAccountSubcomponentBuilder> genderPhoneFragmentSubcomponentFactoryProvider;
    private Provider<UsernameSubcomponent.UsernameSubcomponentBuilder> usernamePhoneFragmentSubcomponentFactoryProvider;
    private Provider<CredentialsSubcomponent.CredentialsSubcomponentBuilder> companyNamePhoneFragmentSubcomponentFactoryProvider;
    private Provider<SignUpByMailSubcomponent.SignUpByMailSubcomponentBuilder> signUpByMailActivitySubcomponentFactoryProvider;
    private Provider<PasswordSignUpSubcomponent.PasswordSignUpSubcomponentBuilder> signUpPasswordFragmentSubcomponentFactoryProvider;
    private Provider<AccountTypeSignUpSubcomponent.AccountTypeSignUpSubcomponentBuilder> genderEmailFragmentSubcomponentFactoryProvider;
    private Provider<UsernameSignUpSubcomponent.UsernameSignUpSubcomponentBuilder> usernameEmailFragmentSubcomponentFactoryProvider;
    private Provider<CredentialsSignUpSubcomponent.CredentialsSignUpSubcomponentBuilder> companyNameEmailFragmentSubcomponentFactoryProvider;
    private Provider<SignInByMailSubcomponent.SignInByMailSubcomponentBuilder> signInByMailActivitySubcomponentFactoryProvider;
    private Provider<PasswordSignInSubcomponent.PasswordSignInSubcomponentBuilder> signInPasswordFragmentSubcomponentFactoryProvider;
    private Provider<MailVerificationSubcomponent.Builder> mailVerificationActivitySubcomponentFactoryProvider;
    private Provider<DeepLinkCatcherComponent.DeepLinkCatcherComponentBuilder> deepLinkCatcherActivitySubcomponentFactoryProvider;
    private Provider<CompleteProfileInformationSubcomponent.Builder> completeProfileInformationActivitySubcomponentFactoryProvider;
    private Provider<CompleteProfileSubcomponent.Builder> completeProfileActivitySubcomponentFactoryProvider;
    private Provider<AddressSubcomponent.Builder> completePrivateProfileFragmentSubcomponentFactoryProvider;
    private Provider<ContactInfoSubcomponent.Builder> companyDescriptionFragmentSubcomponentFactoryProvider;
    private Provider<PersonInfoSubcomponent.Builder> companyAddressFragmentSubcomponentFactoryProvider;
    private Provider<CompanyInfoSubcomponent.Builder> companyContactFragmentSubcomponentFactoryProvider;
    private Provider<VerificationSubcomponent.Builder> profileAvatarFragmentSubcomponentFactoryProvider;
    private Provider<SummarySubcomponent.Builder> profilePictureFragmentSubcomponentFactoryProvider;
    // The own-profile screens (tab, information, likes and observations, activities, photos,
    // themes), the country picker and the cropper, with the repositories their view models use.
    private Provider<InteractionRepository> interactionRepositoryProvider;
    private Provider<MyActivityRepository> myActivityRepositoryProvider;
    /**
     * Own-profile view-model providers, set once in initialize() and reused by every view-model
     * map.
     */
    private Provider<ProfileViewModel> profileViewModelProvider;
    private Provider<ProfileInfoViewModel> profileInfoViewModelProvider;
    private Provider<LikesOrObservationsViewModel> likesOrObservationsViewModelProvider;
    private Provider<MyActivitiesViewModel> myActivitiesViewModelProvider;
    private Provider<EditPhotosViewModel> editPhotosViewModelProvider;
    private Provider<ColorThemesViewModel> colorThemesViewModelProvider;
    private Provider<CountryCodeViewModel> countryCodeViewModelProvider;
    /**
     * The first five of these hold members-injector factory types rather than subcomponent
     * builders; each still maps to a screen class in androidInjectorFactoryMap().
     */
    private Provider<ProfileFragmentMembersInjector.ProfileFragmentMembersInjectorFactory> profileFragmentSubcomponentFactoryProvider;
    private Provider<ProfileInformationMembersInjector.ProfileInformationMembersInjectorFactory> profileInformationSubcomponentFactoryProvider;
    private Provider<LikesOrObservationsMembersInjector.LikesOrObservationsMembersInjectorFactory> likesOrObservationsSubcomponentFactoryProvider;
    private Provider<UserListMembersInjector.UserListMembersInjectorFactory> usersOrMyInteractionsSubcomponentFactoryProvider;
    private Provider<MyActivitiesMembersInjector.MyActivitiesMembersInjectorFactory> myActivitiesSubcomponentFactoryProvider;
    private Provider<EditPhotosComponent.EditPhotosSubcomponent> editPhotosSubcomponentFactoryProvider;
    private Provider<PhotoGalleryComponent.PhotoGallerySubcomponent> editPhotosFragmentSubcomponentFactoryProvider;
    private Provider<PhotoSourceComponent.PhotoSourceSubcomponent> editAvatarSubcomponentFactoryProvider;
    private Provider<ColorThemesComponent.ColorThemesSubcomponent> colorThemesSubcomponentFactoryProvider;
    private Provider<CountryCodePickerComponent.CountryCodePickerSubcomponent> countryCodePickerSubcomponentFactoryProvider;
    private Provider<CropImageComponent.CropImageComponentBuilder> cropImageSubcomponentFactoryProvider;
    // The main screen and the contacts screens, with the repositories their view models use.
    private Provider<FilterSettingsStore> filterSettingsStoreProvider;
    private Provider<MainActivityViewModel> mainActivityViewModelProvider;
    private Provider<EditStatusViewModel> editStatusViewModelProvider;
    private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentFactoryProvider;
    private Provider<EditStatusSubcomponent.Builder> editStatusSubcomponentFactoryProvider;
    /**
     * Unscoped; the contact-details view model is its only reader.
     */
    private Provider<UserRepository> userRepositoryProvider;
    private Provider<ContactsFragmentViewModel> contactsFragmentViewModelProvider;
    private Provider<ContactDetailsViewModel> contactDetailsViewModelProvider;
    private Provider<ContactsSubcomponent.Builder> contactsFragmentSubcomponentFactoryProvider;
    private Provider<ContactDetailsSubcomponent.Builder> contactDetailsActivitySubcomponentFactoryProvider;
    private Provider<ContactDetailsInfoComponent.ContactDetailsInfoComponentBuilder> contactDetailsInfoActivitySubcomponentFactoryProvider;

    /**
     * Private, so a component can only come from the builder, which has already checked that an
     * App is present.
     */
    private AppComponentImpl(AppModule appModuleParam, DatabaseModule databaseModuleParam,
                             NetworkModule networkModuleParam, HttpModule httpModuleParam, App appParam) {
        this.appModule = appModuleParam;
        this.databaseModule = databaseModuleParam;
        this.networkModule = networkModuleParam;
        this.httpModule = httpModuleParam;
        // Must follow the four assignments: the factory calls in initialize() take appModule and
        // the other modules as values at that moment and would keep null if called earlier.
        initialize(appParam);
    }

    /**
     * Entry point for building the component. The App instance is supplied through the builder
     * before build().
     */
    public static AppComponent.Builder builder() {
        // Each call returns a fresh, unseeded builder; builders share nothing.
        return new AppComponentBuilder();
    }

    /**
     * Providers are set in dependency order, so each one only reads providers assigned above it.
     */
    private void initialize(final App appParam) {
        // InstanceFactory returns this same App on every get(); it rejects null, though the
        // builder has already checked.
        this.appProvider = InstanceFactory.create(appParam);
        // Takes the App provider as a value, so it must come after appProvider; the lambdas below
        // instead read contextProvider only when they are called.
        this.contextProvider = ContextFactory.create(appModule, appProvider);
        // DoubleCheck makes the first get() build the resolver and later calls return that same
        // object, with locking so two threads cannot build two.
        this.contentResolverProvider = DoubleCheck.provider(ContentResolverFactory.create(appModule, contextProvider));
        this.connectivityManagerProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(appModule, appProvider));
        // The lambda reads contextProvider at get() time, so its place here does not matter for
        // nulls, but each get() returns a new Geocoder.
        this.geocoderProvider = () -> appModule.provideGeocoder(contextProvider.get());
        // Gson is not held once; each get() asks appModule again through ConverterFactory.
        this.jsonConverterProvider = ConverterFactory.create(appModule);
        this.sharedPreferencesProvider = SharedPreferencesFactory.create(appModule, appProvider);

        // Held once so all DAOs share one database. Without DoubleCheck each DAO get() would ask
        // the module to build another database.
        this.appDatabaseProvider = DoubleCheck.provider(AppDatabaseFactory.create(databaseModule, contextProvider));
        // Also held once, as an object separate from AppDatabase.
        this.appInMemoryDatabaseProvider = DoubleCheck.provider(AppInMemoryDatabaseFactory.create(databaseModule, contextProvider));
        // provideInMemoryDao is the only DAO taken from the in-memory database; the other DAOs
        // below come from AppDatabase.
        this.searchUserDaoProvider = () -> databaseModule.provideInMemoryDao(appInMemoryDatabaseProvider.get());
        // Each DAO lambda calls the module on every get(), so two get() calls may return two DAO
        // objects; only the database behind them is shared.
        this.notificationCounterDaoProvider = () -> databaseModule.provideNotificationCounterDao(appDatabaseProvider.get());
        this.contactDaoProvider = () -> databaseModule.provideContactDao(appDatabaseProvider.get());
        this.conversationDaoProvider = () -> databaseModule.provideConversationDao(appDatabaseProvider.get());
        this.conversationParrotDaoProvider = () -> databaseModule.provideConversationParrotDao(appDatabaseProvider.get());
        this.dictionaryDaoProvider = () -> databaseModule.provideDictionaryDao(appDatabaseProvider.get());
        this.messageDaoProvider = () -> databaseModule.provideMessageDao(appDatabaseProvider.get());
        this.phraseDaoProvider = () -> databaseModule.providePhraseDao(appDatabaseProvider.get());
        this.phraseToPhraseDaoProvider = () -> databaseModule.providePhraseToPhraseDao(appDatabaseProvider.get());
        this.phraseToWordDaoProvider = () -> databaseModule.providePhraseToWordDao(appDatabaseProvider.get());
        this.userWordDaoProvider = () -> databaseModule.provideUserWordDao(appDatabaseProvider.get());
        // Unlike the lambdas, these provider classes receive appDatabaseProvider as a value now,
        // so it must already be assigned, as it is above.
        this.wordDaoProvider = WordDaoProvider.create(databaseModule, appDatabaseProvider);
        this.wordToPhraseDaoProvider = WordToPhraseDaoProvider.create(databaseModule, appDatabaseProvider);
        this.wordToWordDaoProvider = WordToWordDaoProvider.create(databaseModule, appDatabaseProvider);

        // PermissionChecker is held once and takes only the Context provider.
        this.permissionCheckerProvider = DoubleCheck.provider(PermissionChecker_Factory.create(contextProvider));
        // Feature flags are derived on each get() from that single PermissionChecker; the
        // recipient, mapper and conversation objects below take this provider.
        this.featureFlagsProvider = () -> appModule.provideFeatureFlags(permissionCheckerProvider.get());
        // Fully qualified because the unqualified ConversationRepositoryFactory on the next line
        // is a different class of the same simple name, the one that binds the interface through
        // appModule.
        this.conversationRepositoryImplProvider = DoubleCheck.provider(com.rennevex.parrotone.mapper.ConversationRepositoryFactory.create(contextProvider, featureFlagsProvider));
        // The interface binding over the held implementation; SmsManager, the sync repository and
        // the other SMS objects ask for this one, not the implementation.
        this.conversationRepositoryProvider = ConversationRepositoryFactory.create(appModule, conversationRepositoryImplProvider);
        // The recipient source and the message cursor mapper are held once and built from the same
        // two inputs, Context and the feature flags.
        this.recipientDataSourceProvider = DoubleCheck.provider(RecipientRepositoryFactory.create(contextProvider, featureFlagsProvider));
        this.recipientRepositoryProvider = () -> appModule.provideRecipientRepository(recipientDataSourceProvider.get());
        this.messageCursorMapperImplProvider = DoubleCheck.provider(MessageCursorMapperImpl_Factory.create(contextProvider, featureFlagsProvider));
        this.messageCursorMapperProvider = () -> appModule.provideMessageCursorMapper(messageCursorMapperImplProvider.get());
        // SmsManager takes the conversation and recipient repository bindings set just above, so
        // this line must stay after them; it also takes the contact, message and conversation
        // DAOs.
        this.smsManagerProvider = DoubleCheck.provider(SmsManagerFactory.create(contextProvider, conversationDaoProvider, conversationRepositoryProvider, recipientRepositoryProvider, contactDaoProvider, messageDaoProvider));
        // The SmsConversationDao binding is derived from the held SmsManager through appModule, so
        // every SMS task reaches the one SmsManager behind it.
        this.smsConversationDaoProvider = ConversationDaoFactory.create(appModule, smsManagerProvider);
        // MessageSyncFactory builds the sync repository implementation from nine inputs, among
        // them the content resolver, the SmsConversationDao and shared preferences; it is held
        // once.
        this.syncRepositoryImplProvider = DoubleCheck.provider(MessageSyncFactory.create(contentResolverProvider, smsConversationDaoProvider, conversationRepositoryProvider, messageCursorMapperProvider, recipientRepositoryProvider, messageDaoProvider, conversationDaoProvider, contactDaoProvider, sharedPreferencesProvider));
        // SyncRepository, bound over that implementation, is what UserManager, ContactSync, the
        // receiver target and the view models ask for.
        this.syncRepositoryProvider = SyncRepositoryProvider.create(appModule, syncRepositoryImplProvider);
        // LongValueFactory takes no inputs; DoubleCheck keeps its first LongValue for the
        // component's life.
        this.longValueProvider = DoubleCheck.provider(LongValueFactory.getInstance());
        this.longSourceProvider = LongSourceFactory.create(appModule, longValueProvider);
        // ContactSync is held once and needs the LongSource, Context, message DAO and sync
        // repository, all set above.
        this.contactSyncProvider = DoubleCheck.provider(ContactSyncFactory.create(longSourceProvider, contextProvider, messageDaoProvider, syncRepositoryProvider));
        // The SMS message DAO binding is taken from the held ContactSync by
        // appModule.provideMessageDao; the SMS notifier, the SMS tasks and both report receivers
        // use it.
        this.smsMessageDaoProvider = () -> appModule.provideMessageDao(contactSyncProvider.get());
        // UserManager comes after the sync repository and the DAOs it takes, and the network block
        // below needs it, so it cannot move in either direction.
        this.userManagerProvider = DoubleCheck.provider(UserManager_Factory.create(appProvider, sharedPreferencesProvider, jsonConverterProvider, contactDaoProvider, notificationCounterDaoProvider, syncRepositoryProvider, conversationParrotDaoProvider));
        // The analytics tracker is held once over the App and UserManager.
        this.firebaseAnalyticsTrackerProvider = DoubleCheck.provider(FirebaseAnalyticsTracker_Factory.create(appProvider, userManagerProvider));
        // ServiceCallbacks is derived from that tracker; the App, the account and posts
        // repositories, the user-word manager and several screens receive it.
        this.serviceCallbacksProvider = ServiceCallbacksFactory.create(appModule, firebaseAnalyticsTrackerProvider);

        // Both OkHttpClient bindings read this one level provider.
        this.loggingLevelProvider = LogLevelFactory.create(networkModule);
        // LogoutUseCase must exist before the backend client, which takes it as an input.
        this.logoutUseCaseProvider = LogoutUseCase_Factory.create(userManagerProvider, contextProvider);
        // The backend client is built from the log level, UserManager and LogoutUseCase providers;
        // it is not held once.
        this.okHttpClientProvider = ConfiguredOkHttpClientFactory.create(networkModule, loggingLevelProvider, userManagerProvider, logoutUseCaseProvider);
        // ApiService is built from the backend client and Gson; the repositories and managers
        // below take this provider rather than one ApiService.
        this.apiServiceProvider = ApiServiceFactory.create(networkModule, okHttpClientProvider, jsonConverterProvider);
        // One TokenRefresher over ApiService and UserManager is shared by every repository that
        // takes it.
        this.tokenRefresherProvider = DoubleCheck.provider(TokenRefresher_Factory.create(apiServiceProvider, userManagerProvider));
        // The upload client comes from HttpModule with the same log level as the backend client.
        this.uploadOkHttpClientProvider = OkHttpClientFactory.create(httpModule, loggingLevelProvider);
        // ApiHelper is built on the upload client, never on the backend one.
        this.apiHelperProvider = ApiHelperFactory.create(httpModule, uploadOkHttpClientProvider);

        // Held once over ApiService, connectivity and the TokenRefresher; the location callback
        // binding on the next line is derived from it.
        this.locationUpdateManagerImplProvider = DoubleCheck.provider(LocationUpdateManagerImpl_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider));
        this.locationCallbackProvider = () -> appModule.provideLocationCallback(locationUpdateManagerImplProvider.get());
        // SearchSettingsStoreImpl is held once over shared preferences; two get() calls on the
        // store binding below call the module twice, both times with this same implementation.
        this.searchSettingsStoreImplProvider = DoubleCheck.provider(SearchSettingsStoreImpl_Factory.create(sharedPreferencesProvider));
        this.searchSettingsStoreProvider = () -> appModule.provideSearchSettingsStore(searchSettingsStoreImplProvider.get());
        // The tracker gets the Geocoder provider, not a Geocoder; it is held once and needs the
        // location callback and the search settings store set just above.
        this.locationTrackerProvider = DoubleCheck.provider(LocationServiceFactory.create(contextProvider, featureFlagsProvider, geocoderProvider, locationCallbackProvider, searchSettingsStoreProvider));
        // SyncController is derived from the held tracker on each get().
        this.syncControllerProvider = () -> appModule.provideSyncController(locationTrackerProvider.get());
        // Fully qualified because this factory class is not imported; the manager is held once and
        // reads ApiService and six word and phrase DAOs.
        this.userDictionarySynchronizeManagerImplProvider = DoubleCheck.provider(com.rennevex.parrotone.notifications.UserDictionarySynchronizeManagerImpl_Factory.create(apiServiceProvider, wordDaoProvider, phraseDaoProvider, wordToWordDaoProvider, wordToPhraseDaoProvider, phraseToWordDaoProvider, phraseToPhraseDaoProvider));
        this.booleanQueryRepositoryProvider = BooleanQueryRepositoryFactory.create(appModule, userDictionarySynchronizeManagerImplProvider);
        // CounterManagerImpl needs the boolean query repository from the line above, so the order
        // of these two lines is fixed.
        this.counterManagerImplProvider = DoubleCheck.provider(CounterManagerImpl_Factory.create(apiServiceProvider, booleanQueryRepositoryProvider, sharedPreferencesProvider));
        this.wordRepositoryProvider = WordRepositoryFactory.create(appModule, counterManagerImplProvider);
        // UserWordManagerImpl takes the user-word and word DAOs, ServiceCallbacks and the word
        // repository, all set above.
        this.userWordManagerImplProvider = DoubleCheck.provider(UserWordManagerImpl_Factory.create(contextProvider, userWordDaoProvider, wordDaoProvider, serviceCallbacksProvider, wordRepositoryProvider));
        this.userWordStoreProvider = UserWordStoreFactory.create(appModule, userWordManagerImplProvider);
        // CursorStoreImpl has no inputs; DoubleCheck keeps the first one for the life of the
        // component.
        this.cursorStoreImplProvider = DoubleCheck.provider(CursorStoreImpl_Factory.getInstance());
        this.sessionStoreProvider = SessionStoreFactory.create(appModule, cursorStoreImplProvider);
        // TopicSubscriber is held once over shared preferences; the conversation callbacks binding
        // is derived from it.
        this.topicSubscriberProvider = DoubleCheck.provider(TopicSubscriberFactory.create(sharedPreferencesProvider));
        this.conversationCallbacksProvider = () -> appModule.provideConversationCallbacks(topicSubscriberProvider.get());
        // Held once; it reads the conversation callbacks from the line above, so that provider
        // must come first.
        this.conversationParrotRepositoryProvider = DoubleCheck.provider(ConversationParrotRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, conversationParrotDaoProvider, userManagerProvider, conversationCallbacksProvider));
        // ContactsRepository is held once and reads the App, ApiService, connectivity,
        // TokenRefresher, the contact DAO and preferences.
        this.contactsRepositoryProvider = DoubleCheck.provider(ContactsRepository_Factory.create(appProvider, apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, contactDaoProvider, sharedPreferencesProvider));
        // The dispatcher takes eight providers, including both repositories just above; moving
        // this line earlier would pass null for them.
        this.notificationDispatcherProvider = DoubleCheck.provider(NotificationDispatcher_Factory.create(contextProvider, userManagerProvider, sharedPreferencesProvider, featureFlagsProvider, conversationCallbacksProvider, sessionStoreProvider, conversationParrotRepositoryProvider, contactsRepositoryProvider));
        this.notificationStoreProvider = () -> appModule.provideNotificationStore(notificationDispatcherProvider.get());
        // SmsNotifier is held once and reads the SmsConversationDao and SMS message DAO bindings,
        // the session store and preferences.
        this.smsNotifierProvider = DoubleCheck.provider(SmsNotifier_Factory.create(contextProvider, smsConversationDaoProvider, smsMessageDaoProvider, sessionStoreProvider, sharedPreferencesProvider));
        this.timeCallbackProvider = () -> appModule.provideTimeCallback(smsNotifierProvider.get());
        // The cast gives the lambda a Provider target type for DoubleCheck.provider; the lambda
        // calls NetworkSyncCallback's constructor directly and reads its three providers only at
        // the first get().
        this.networkSyncCallbackProvider = DoubleCheck.provider((Provider<NetworkSyncCallback>) () -> new NetworkSyncCallback(apiServiceProvider.get(), connectivityManagerProvider.get(), tokenRefresherProvider.get()));
        // Refreshable is derived from that held callback on each get().
        this.refreshableProvider = () -> appModule.provideRefreshable(networkSyncCallbackProvider.get());
        // SoundEffects is held once over the App and preferences; SoundManager is derived from it.
        this.soundEffectsProvider = DoubleCheck.provider(SoundEffects_Factory.create(appProvider, sharedPreferencesProvider));
        this.soundManagerProvider = SoundManagerProvider.create(appModule, soundEffectsProvider);
        // HintManagerImpl is held once and reads seven word, phrase and dictionary DAOs plus the
        // word repository; the word loader is derived from it.
        this.hintManagerImplProvider = DoubleCheck.provider(HintManagerImpl_Factory.create(phraseDaoProvider, wordDaoProvider, phraseToPhraseDaoProvider, phraseToWordDaoProvider, wordToPhraseDaoProvider, wordToWordDaoProvider, dictionaryDaoProvider, wordRepositoryProvider));
        this.wordLoaderProvider = () -> appModule.provideWordLoader(hintManagerImplProvider.get());

        // DeleteSmsConversations and MarkReadTask both take the time callback, so deleting or
        // marking read reaches the held SmsNotifier; the send task takes only the SMS message DAO.
        this.deleteSmsConversationsProvider = DeleteSmsConversations_Factory.create(smsConversationDaoProvider, timeCallbackProvider);
        this.markReadTaskProvider = MarkReadTask_Factory.create(smsConversationDaoProvider, smsMessageDaoProvider, timeCallbackProvider);
        this.sendSmsUseCaseProvider = SendSmsUseCase_Factory.create(smsMessageDaoProvider);
        // The archive task takes both SMS DAO bindings; the service target injector gets a new one
        // on each injection.
        this.threadArchiveUseCaseProvider = ThreadArchiveUseCase_Factory.create(smsConversationDaoProvider, smsMessageDaoProvider);
        // The SMS view model's provider takes eleven inputs, including the three task providers
        // set just above, so it must follow them.
        this.smsConversationViewModelProvider = SmsConversationViewModelProvider.create(userManagerProvider, messageDaoProvider, threadArchiveUseCaseProvider, markReadTaskProvider, sendSmsUseCaseProvider, conversationDaoProvider, smsConversationDaoProvider, sessionStoreProvider, wordLoaderProvider, sharedPreferencesProvider, userWordStoreProvider);
        // Each get() on these constructor references makes a new factory object; the factories
        // keep nothing beyond the outer component.
        this.smsConversationComponentBuilderProvider = SmsConversationComponentBuilder::new;
        this.smsReceiverInjectorBuilderProvider = SmsReceiverInjectorFactory::new;
        this.receiverMembersInjectorBuilderProvider = ReceiverTargetInjectorFactory::new;
        this.serviceTargetInjectorBuilderProvider = ServiceTargetInjectorFactory::new;
        // This one factory type serves both SMS report receivers.
        this.smsResultReceiverInjectorFactoryProvider = SmsResultReceiverInjectorFactory::new;
        // Chat screens
        this.badgeRepositoryProvider = DoubleCheck.provider((Provider<BadgeRepository>) () -> new BadgeRepository(notificationCounterDaoProvider.get(), userManagerProvider.get()));
        // Chat-screen factories, again a new object per get().
        this.parrotConversationActivitySubcomponentFactoryProvider = ParrotConversationActivitySubcomponentFactory::new;
        this.messagesFragmentSubcomponentFactoryProvider = MessagesFragmentSubcomponentFactory::new;
        this.newMessageActivitySubcomponentFactoryProvider = NewMessageActivitySubcomponentFactory::new;
        this.conversationDetailsActivitySubcomponentFactoryProvider = ConversationDetailsActivitySubcomponentFactory::new;
        this.messagingBroadcastReceiverSubcomponentFactoryProvider = MessagingBroadcastReceiverSubcomponentFactory::new;
        // ImageUploader needs ApiHelper, so it follows the HTTP block.
        this.imageUploaderProvider = ImageUploader_Factory.create(apiServiceProvider, apiHelperProvider, connectivityManagerProvider, appProvider);
        // AccountRepository takes seven providers, among them ImageUploader from the line above
        // and the conversation callbacks and ServiceCallbacks set earlier.
        this.accountRepositoryProvider = AccountRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, imageUploaderProvider, tokenRefresherProvider, userManagerProvider, conversationCallbacksProvider, serviceCallbacksProvider);
        // The four sign view-model providers each take UserManager and AccountRepository, so they
        // follow the line above.
        this.registerViewModelProvider = RegisterViewModel_Factory.create(userManagerProvider, accountRepositoryProvider);
        this.phoneSignUpViewModelProvider = PhoneSignUpPresenterFactory.create(userManagerProvider, accountRepositoryProvider);
        this.emailSignUpViewModelProvider = SignUpByMailPresenterFactory.create(userManagerProvider, accountRepositoryProvider);
        this.mailRegisterViewModelProvider = SignInByMailPresenterFactory.create(userManagerProvider, accountRepositoryProvider);
        // DeepLinkViewModel takes only UserManager.
        this.deepLinkViewModelProvider = DeepLinkCatcherProvider.create(userManagerProvider);
        // getInstance() returns a provider with no inputs.
        this.completeProfileInformationViewModelProvider = CompleteProfileInformationViewModelFactory.getInstance();
        // The profile-completion view model takes the same two providers as the sign view models.
        this.profileCompletionViewModelProvider = CompleteProfileViewModelFactory.create(userManagerProvider, accountRepositoryProvider);
        // Sign and profile-completion factories; each get() makes a new factory.
        this.signActivitySubcomponentFactoryProvider = SignActivitySubcomponentFactory::new;
        this.signByPhoneActivitySubcomponentFactoryProvider = SignByPhoneActivitySubcomponentFactory::new;
        this.phoneNumberFragmentSubcomponentFactoryProvider = PhoneNumberFragmentSubcomponentFactory::new;
        this.smsPinFragmentSubcomponentFactoryProvider = SmsPinFragmentSubcomponentFactory::new;
        this.genderPhoneFragmentSubcomponentFactoryProvider = GenderPhoneFragmentSubcomponentFactory::new;
        this.usernamePhoneFragmentSubcomponentFactoryProvider = UsernamePhoneFragmentSubcomponentFactory::new;
        this.companyNamePhoneFragmentSubcomponentFactoryProvider = CompanyNamePhoneFragmentSubcomponentFactory::new;
        this.signUpByMailActivitySubcomponentFactoryProvider = SignUpByMailActivitySubcomponentFactory::new;
        this.signUpPasswordFragmentSubcomponentFactoryProvider = SignUpPasswordFragmentSubcomponentFactory::new;
        this.genderEmailFragmentSubcomponentFactoryProvider = GenderEmailFragmentSubcomponentFactory::new;
        this.usernameEmailFragmentSubcomponentFactoryProvider = UsernameEmailFragmentSubcomponentFactory::new;
        this.companyNameEmailFragmentSubcomponentFactoryProvider = CompanyNameEmailFragmentSubcomponentFactory::new;
        this.signInByMailActivitySubcomponentFactoryProvider = SignInByMailActivitySubcomponentFactory::new;
        this.signInPasswordFragmentSubcomponentFactoryProvider = SignInPasswordFragmentSubcomponentFactory::new;
        this.mailVerificationActivitySubcomponentFactoryProvider = MailVerificationActivitySubcomponentFactory::new;
        this.deepLinkCatcherActivitySubcomponentFactoryProvider = DeepLinkCatcherActivitySubcomponentFactory::new;
        this.completeProfileInformationActivitySubcomponentFactoryProvider = CompleteProfileInformationActivitySubcomponentFactory::new;
        this.completeProfileActivitySubcomponentFactoryProvider = CompleteProfileActivitySubcomponentFactory::new;
        this.completePrivateProfileFragmentSubcomponentFactoryProvider = CompletePrivateProfileFragmentSubcomponentFactory::new;
        this.companyDescriptionFragmentSubcomponentFactoryProvider = CompanyDescriptionFragmentSubcomponentFactory::new;
        this.companyAddressFragmentSubcomponentFactoryProvider = CompanyAddressFragmentSubcomponentFactory::new;
        this.companyContactFragmentSubcomponentFactoryProvider = CompanyContactFragmentSubcomponentFactory::new;
        this.profileAvatarFragmentSubcomponentFactoryProvider = ProfileAvatarFragmentSubcomponentFactory::new;
        this.profilePictureFragmentSubcomponentFactoryProvider = ProfilePictureFragmentSubcomponentFactory::new;
        // PostsRepository must be set before the block repository on the next line, which receives
        // this provider as a value.
        this.postsRepositoryProvider = DoubleCheck.provider(PostsRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, imageUploaderProvider, serviceCallbacksProvider, userManagerProvider));
        // BlockRepository is unscoped but reads the held PostsRepository, the contact DAO and the
        // conversation DAO.
        this.blockRepositoryProvider = BlockRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, contactDaoProvider, postsRepositoryProvider, conversationCallbacksProvider, conversationParrotDaoProvider);
        // Takes BadgeRepository and the notification store, both set earlier in this method.
        this.notificationsRepositoryProvider = NotificationsRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, badgeRepositoryProvider, notificationStoreProvider, userManagerProvider, appProvider);
        // Held once over the App and UserManager; it must precede the profile and main view models
        // that take it.
        this.billingClientLifecycleProvider = DoubleCheck.provider(BillingClientLifecycleFactory.create(appProvider, userManagerProvider));
        // Billing, interaction and activity repositories follow one pattern: unscoped over
        // ApiService, connectivity and the TokenRefresher.
        this.billingRepositoryProvider = BillingRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider);
        this.interactionRepositoryProvider = InteractionRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider);
        this.myActivityRepositoryProvider = MyActivityRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider);
        // ProfileViewModel reads both billing providers set just above, so they must come first.
        this.profileViewModelProvider = ProfileFactory.create(accountRepositoryProvider, userManagerProvider, sharedPreferencesProvider, billingClientLifecycleProvider, billingRepositoryProvider);
        this.profileInfoViewModelProvider = ProfileInformationFactory.create(userManagerProvider, accountRepositoryProvider, appProvider);
        this.likesOrObservationsViewModelProvider = LikesOrObservationsFactory.create(interactionRepositoryProvider, userManagerProvider);
        // MyActivitiesViewModel takes only the App and its repository.
        this.myActivitiesViewModelProvider = MyActivitiesFactory.create(appProvider, myActivityRepositoryProvider);
        this.editPhotosViewModelProvider = PhotosViewModelFactory.create(userManagerProvider, accountRepositoryProvider, billingClientLifecycleProvider);
        this.colorThemesViewModelProvider = ColorThemesViewModelFactory.create(userManagerProvider, billingClientLifecycleProvider);
        // The country-code view model's provider has no inputs.
        this.countryCodeViewModelProvider = CountryCodePickerFactory.getInstance();
        // Own-profile screen factories, new per get().
        this.profileFragmentSubcomponentFactoryProvider = ProfileFragmentSubcomponentFactory::new;
        this.profileInformationSubcomponentFactoryProvider = ProfileInformationSubcomponentFactory::new;
        this.likesOrObservationsSubcomponentFactoryProvider = LikesOrObservationsSubcomponentFactory::new;
        this.usersOrMyInteractionsSubcomponentFactoryProvider = UsersOrMyInteractionsSubcomponentFactory::new;
        this.myActivitiesSubcomponentFactoryProvider = MyActivitiesSubcomponentFactory::new;
        this.editPhotosSubcomponentFactoryProvider = EditPhotosSubcomponentFactory::new;
        this.editPhotosFragmentSubcomponentFactoryProvider = EditPhotosFragmentSubcomponentFactory::new;
        this.editAvatarSubcomponentFactoryProvider = EditAvatarSubcomponentFactory::new;
        this.colorThemesSubcomponentFactoryProvider = ColorThemesSubcomponentFactory::new;
        this.countryCodePickerSubcomponentFactoryProvider = CountryCodePickerSubcomponentFactory::new;
        this.cropImageSubcomponentFactoryProvider = CropImageSubcomponentFactory::new;
        // FilterSettingsStore is held once; the main view model on the next line takes it.
        this.filterSettingsStoreProvider = DoubleCheck.provider(FilterSettingsStoreFactory.create(sharedPreferencesProvider));
        // MainActivityViewModel takes twelve providers from across the graph, every one of them
        // set above this line.
        this.mainActivityViewModelProvider = MainPresenterFactory.create(userManagerProvider, accountRepositoryProvider, sharedPreferencesProvider, featureFlagsProvider, syncRepositoryProvider, soundManagerProvider, billingClientLifecycleProvider, serviceCallbacksProvider, syncControllerProvider, filterSettingsStoreProvider, notificationStoreProvider, badgeRepositoryProvider);
        // EditStatusViewModel receives the database provider itself rather than a DAO.
        this.editStatusViewModelProvider = EditStatusViewModel_Factory.create(userManagerProvider, appDatabaseProvider, apiServiceProvider);
        this.mainActivitySubcomponentFactoryProvider = MainActivitySubcomponentFactory::new;
        this.editStatusSubcomponentFactoryProvider = EditStatusSubcomponentFactory::new;
        this.userRepositoryProvider = UserRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, contactDaoProvider);
        // SearchRepository is held once and reads the in-memory search DAO and the search settings
        // store.
        this.searchRepositoryProvider = DoubleCheck.provider(SearchRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, searchUserDaoProvider, searchSettingsStoreProvider));
        this.contactsFragmentViewModelProvider = ContactsViewModelFactory.create(userManagerProvider, contactsRepositoryProvider, syncRepositoryProvider, contactDaoProvider, featureFlagsProvider, sharedPreferencesProvider, badgeRepositoryProvider);
        // ContactDetailsViewModel needs the user, block and search repositories, so this line
        // stays after all three.
        this.contactDetailsViewModelProvider = ContactDetailsViewModelFactory.create(userRepositoryProvider, conversationParrotRepositoryProvider, blockRepositoryProvider, userManagerProvider, searchRepositoryProvider, sharedPreferencesProvider, searchUserDaoProvider);
        // Contacts screen factories, new per get().
        this.contactsFragmentSubcomponentFactoryProvider = ContactsFragmentSubcomponentFactory::new;
        this.contactDetailsActivitySubcomponentFactoryProvider = ContactDetailsActivitySubcomponentFactory::new;
        this.contactDetailsInfoActivitySubcomponentFactoryProvider = ContactDetailsInfoActivitySubcomponentFactory::new;
        // Search and premium screens
        this.searchFragmentSubcomponentFactoryProvider = SearchFragmentSubcomponentFactory::new;
        this.searchSettingsActivitySubcomponentFactoryProvider = SearchSettingsActivitySubcomponentFactory::new;
        this.searchFilterFragmentSubcomponentFactoryProvider = SearchFilterFragmentSubcomponentFactory::new;
        this.searchSortFragmentSubcomponentFactoryProvider = SearchSortFragmentSubcomponentFactory::new;
        this.searchSortMapActivitySubcomponentFactoryProvider = SearchSortMapActivitySubcomponentFactory::new;
        this.premiumOverviewSubcomponentFactoryProvider = PremiumOverviewSubcomponentFactory::new;
        this.buyPremiumSubcomponentFactoryProvider = BuyPremiumSubcomponentFactory::new;
    }

    /**
     * The injector factories of the screens and of the Android components, keyed by class. Screen
     * subcomponents are added here as their screens join the app.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactoryMap() {
        // A new HashMap on each call. DispatchingAndroidInjector matches an instance by its exact
        // class, so a subclass of a listed screen finds no entry.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        // The raw Provider cast drops each field's own builder type so it fits the map's value
        // type; the unchecked warning is suppressed on the method.
        map.put(SmsConversationActivity.class, (Provider) smsConversationComponentBuilderProvider);
        map.put(SmsReceiver.class, (Provider) smsReceiverInjectorBuilderProvider);
        map.put(ReceiverTarget.class, (Provider) receiverMembersInjectorBuilderProvider);
        map.put(ServiceTarget.class, (Provider) serviceTargetInjectorBuilderProvider);
        // Both report receivers map to the same provider, and the injector it yields branches on
        // instanceof.
        map.put(SmsSentReceiver.class, (Provider) smsResultReceiverInjectorFactoryProvider);
        map.put(SmsDeliveredReceiver.class, (Provider) smsResultReceiverInjectorFactoryProvider);
        // Chat screens
        map.put(ParrotConversationActivity.class, (Provider) parrotConversationActivitySubcomponentFactoryProvider);
        map.put(MessagesFragment.class, (Provider) messagesFragmentSubcomponentFactoryProvider);
        map.put(NewMessageActivity.class, (Provider) newMessageActivitySubcomponentFactoryProvider);
        map.put(ConversationDetailsActivity.class, (Provider) conversationDetailsActivitySubcomponentFactoryProvider);
        map.put(MessagingBroadcastReceiver.class, (Provider) messagingBroadcastReceiverSubcomponentFactoryProvider);
        // Sign and profile-completion entries, each reading a field set in initialize().
        map.put(SignActivity.class, (Provider) signActivitySubcomponentFactoryProvider);
        map.put(SignByPhoneActivity.class, (Provider) signByPhoneActivitySubcomponentFactoryProvider);
        map.put(PhoneNumberFragment.class, (Provider) phoneNumberFragmentSubcomponentFactoryProvider);
        map.put(SmsPinFragment.class, (Provider) smsPinFragmentSubcomponentFactoryProvider);
        map.put(GenderPhoneFragment.class, (Provider) genderPhoneFragmentSubcomponentFactoryProvider);
        map.put(UsernamePhoneFragment.class, (Provider) usernamePhoneFragmentSubcomponentFactoryProvider);
        map.put(CompanyNamePhoneFragment.class, (Provider) companyNamePhoneFragmentSubcomponentFactoryProvider);
        map.put(SignUpByMailActivity.class, (Provider) signUpByMailActivitySubcomponentFactoryProvider);
        map.put(SignUpPasswordFragment.class, (Provider) signUpPasswordFragmentSubcomponentFactoryProvider);
        map.put(GenderEmailFragment.class, (Provider) genderEmailFragmentSubcomponentFactoryProvider);
        map.put(UsernameEmailFragment.class, (Provider) usernameEmailFragmentSubcomponentFactoryProvider);
        map.put(CompanyNameEmailFragment.class, (Provider) companyNameEmailFragmentSubcomponentFactoryProvider);
        map.put(SignInByMailActivity.class, (Provider) signInByMailActivitySubcomponentFactoryProvider);
        map.put(SignInPasswordFragment.class, (Provider) signInPasswordFragmentSubcomponentFactoryProvider);
        map.put(MailVerificationActivity.class, (Provider) mailVerificationActivitySubcomponentFactoryProvider);
        map.put(DeepLinkCatcherActivity.class, (Provider) deepLinkCatcherActivitySubcomponentFactoryProvider);
        map.put(CompleteProfileInformationActivity.class, (Provider) completeProfileInformationActivitySubcomponentFactoryProvider);
        map.put(CompleteProfileActivity.class, (Provider) completeProfileActivitySubcomponentFactoryProvider);
        map.put(CompletePrivateProfileFragment.class, (Provider) completePrivateProfileFragmentSubcomponentFactoryProvider);
        map.put(CompanyDescriptionFragment.class, (Provider) companyDescriptionFragmentSubcomponentFactoryProvider);
        map.put(CompanyAddressFragment.class, (Provider) companyAddressFragmentSubcomponentFactoryProvider);
        map.put(CompanyContactFragment.class, (Provider) companyContactFragmentSubcomponentFactoryProvider);
        map.put(ProfileAvatarFragment.class, (Provider) profileAvatarFragmentSubcomponentFactoryProvider);
        map.put(ProfilePictureFragment.class, (Provider) profilePictureFragmentSubcomponentFactoryProvider);
        // The inline method references need a typed Provider cast to have a functional target;
        // unlike the field entries, they are new provider objects each time the map is built.
        map.put(NotificationsActivity.class, (Provider) (Provider<NotificationsActivityComponent.NotificationsActivitySubcomponent>) NotificationsSubcomponentFactory::new);
        map.put(PostDetailsActivity.class, (Provider) (Provider<PostDetailsComponent.PostDetailsSubcomponent>) PostDetailsSubcomponentFactory::new);
        map.put(CreatePostActivity.class, (Provider) (Provider<CreatePostComponent.CreatePostSubcomponent>) CreatePostSubcomponentFactory::new);
        map.put(GroupActivity.class, (Provider) (Provider<GroupComponent.GroupComponentBuilder>) GroupSubcomponentFactory::new);
        map.put(UserWallActivity.class, (Provider) (Provider<UserWallSubcomponent.Builder>) UserWallSubcomponentFactory::new);
        map.put(CommentsActivity.class, (Provider) (Provider<CommentsSubcomponent.Builder>) CommentsSubcomponentFactory::new);
        map.put(WallFragment.class, (Provider) (Provider<WallFragmentSubcomponent.Builder>) WallFragmentSubcomponentFactory::new);
        map.put(GroupsFragment.class, (Provider) (Provider<WallListSubcomponent.Builder>) GroupsFragmentSubcomponentFactory::new);
        map.put(WallPageFragment.class, (Provider) (Provider<WallSheetSubcomponent.Builder>) WallPageFragmentSubcomponentFactory::new);
        map.put(WallRecentFragment.class, (Provider) (Provider<WallDialogSubcomponent.Builder>) WallRecentFragmentSubcomponentFactory::new);
        // Own-profile entries; the first five keys map to members-injector factories, the rest to
        // subcomponent types.
        map.put(ProfileFragment.class, (Provider) profileFragmentSubcomponentFactoryProvider);
        map.put(ProfileInformationActivity.class, (Provider) profileInformationSubcomponentFactoryProvider);
        map.put(LikesOrObservationsActivity.class, (Provider) likesOrObservationsSubcomponentFactoryProvider);
        map.put(UsersOrMyInteractionsFragment.class, (Provider) usersOrMyInteractionsSubcomponentFactoryProvider);
        map.put(MyActivitiesActivity.class, (Provider) myActivitiesSubcomponentFactoryProvider);
        map.put(EditPhotosActivity.class, (Provider) editPhotosSubcomponentFactoryProvider);
        map.put(EditPhotosFragment.class, (Provider) editPhotosFragmentSubcomponentFactoryProvider);
        map.put(EditAvatarFragment.class, (Provider) editAvatarSubcomponentFactoryProvider);
        map.put(ColorThemesActivity.class, (Provider) colorThemesSubcomponentFactoryProvider);
        map.put(CountryCodePickerActivity.class, (Provider) countryCodePickerSubcomponentFactoryProvider);
        map.put(CropImageActivity.class, (Provider) cropImageSubcomponentFactoryProvider);
        // Tracing MainActivity: its class finds mainActivitySubcomponentFactoryProvider here,
        // get() makes a MainActivitySubcomponentFactory, create() checks the activity and returns
        // a MainActivitySubcomponentImpl, and inject() sets four members.
        map.put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
        map.put(EditStatusActivity.class, (Provider) editStatusSubcomponentFactoryProvider);
        map.put(ContactsFragment.class, (Provider) contactsFragmentSubcomponentFactoryProvider);
        map.put(ContactDetailsActivity.class, (Provider) contactDetailsActivitySubcomponentFactoryProvider);
        map.put(ContactDetailsInfoActivity.class, (Provider) contactDetailsInfoActivitySubcomponentFactoryProvider);
        // Search and premium screens
        map.put(SearchFragment.class, (Provider) searchFragmentSubcomponentFactoryProvider);
        map.put(SearchSettingsActivity.class, (Provider) searchSettingsActivitySubcomponentFactoryProvider);
        map.put(SearchFilterFragment.class, (Provider) searchFilterFragmentSubcomponentFactoryProvider);
        map.put(SearchSortFragment.class, (Provider) searchSortFragmentSubcomponentFactoryProvider);
        map.put(SearchSortMapActivity.class, (Provider) searchSortMapActivitySubcomponentFactoryProvider);
        map.put(PremiumOverviewActivity.class, (Provider) premiumOverviewSubcomponentFactoryProvider);
        map.put(BuyPremiumActivity.class, (Provider) buyPremiumSubcomponentFactoryProvider);
        // Settings and its related screens use inline references like the wall entries above.
        map.put(SettingsActivity.class, (Provider) (Provider<SettingsActivityComponent.SettingsActivityComponentBuilder>) SettingsSubcomponentFactory::new);
        map.put(ChangePasswordActivity.class, (Provider) (Provider<ChangePasswordActivitySubcomponent.Builder>) ChangePasswordSubcomponentFactory::new);
        map.put(ResetPasswordActivity.class, (Provider) (Provider<ResetPasswordActivitySubcomponent.Builder>) ResetPasswordSubcomponentFactory::new);
        map.put(IncreaseCredibilityActivity.class, (Provider) (Provider<IncreaseCredibilityActivityComponent.IncreaseCredibilityActivityComponentBuilder>) IncreaseCredibilitySubcomponentFactory::new);
        map.put(ConnectEmailActivity.class, (Provider) (Provider<ConnectEmailActivitySubcomponent.Builder>) ConnectEmailSubcomponentFactory::new);
        map.put(ConnectPhoneActivity.class, (Provider) (Provider<ConnectPhoneActivitySubcomponent.Builder>) ConnectPhoneSubcomponentFactory::new);
        map.put(PhoneConnectCompleteFragment.class, (Provider) (Provider<ConnectPhoneInjectorSubcomponent.Builder>) PhoneConnectCompleteSubcomponentFactory::new);
        map.put(NotificationsSettingsActivity.class, (Provider) (Provider<NotificationsSettingsActivitySubcomponent.Builder>) NotificationsSettingsSubcomponentFactory::new);
        map.put(SoundSettingsActivity.class, (Provider) (Provider<SoundSettingsActivitySubcomponent.Builder>) SoundSettingsSubcomponentFactory::new);
        map.put(BlockedListActivity.class, (Provider) (Provider<BlockedListActivityComponent.BlockedListActivityComponentBuilder>) BlockedListSubcomponentFactory::new);
        map.put(ImageDetailsActivity.class, (Provider) (Provider<ImageDetailsSubcomponent.Builder>) ImageDetailsSubcomponentFactory::new);
        map.put(WebViewActivity.class, (Provider) (Provider<WebViewSubcomponent.Builder>) WebViewSubcomponentFactory::new);
        // The push service is injected through this same map; its injector sets members only.
        map.put(FirebaseMessagingService.class, (Provider) (Provider<FirebaseMessagingServiceInjector.Builder>) FirebaseMessagingServiceSubcomponentFactory::new);
        // Words and dictionaries screens
        map.put(WordsManagerActivity.class, (Provider) (Provider<WordsManagerSubcomponent.Builder>) WordsManagerSubcomponentFactory::new);
        map.put(DictionaryRepositoryActivity.class, (Provider) (Provider<DictionaryRepositoryComponent.DictionaryRepositoryComponentBuilder>) DictionaryRepositorySubcomponentFactory::new);
        map.put(DictionaryFragment.class, (Provider) (Provider<DictionaryComponent.DictionaryComponentBuilder>) DictionaryFragmentSubcomponentFactory::new);
        map.put(DictionaryDetailsActivity.class, (Provider) (Provider<DictionaryDetailsComponent.DictionaryDetailsComponentBuilder>) DictionaryDetailsSubcomponentFactory::new);
        // Returned as built; dispatchingAndroidInjectorOfObject passes it straight on.
        return map;
    }

    /**
     * Built on every call from the injector factory map and an empty string-keyed map, so a class
     * missing from the factory map cannot be injected.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        // The empty map is the string-keyed one, so every entry comes from the class-keyed map.
        // Every screen injector calls this method, so each injection rebuilds both maps.
        return DispatchingAndroidInjector_Factory.newInstance(androidInjectorFactoryMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * The view-model providers keyed by class; screens add theirs as they join the app.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviderMap() {
        // A new map per call; each entry maps a ViewModel class to the provider that builds it.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new HashMap<>();
        // The one entry whose provider was made in initialize() before the chat entries below.
        map.put(SmsConversationViewModel.class, (Provider) smsConversationViewModelProvider);
        // Chat screens
        map.put(ConversationViewModel.class, (Provider) ParrotConversationPresenterFactory.create(conversationParrotRepositoryProvider, sessionStoreProvider, imageUploaderProvider, soundManagerProvider, badgeRepositoryProvider, contextProvider, sharedPreferencesProvider, userManagerProvider, wordLoaderProvider, userWordStoreProvider));
        map.put(MessagesFragmentViewModel.class, (Provider) MessagesViewModelFactory.create(conversationDaoProvider, featureFlagsProvider, syncRepositoryProvider, conversationParrotRepositoryProvider, deleteSmsConversationsProvider, userManagerProvider));
        map.put(NewMessageViewModel.class, (Provider) NewMessageViewModelFactory.create(contactsRepositoryProvider, featureFlagsProvider, syncRepositoryProvider, contactDaoProvider, conversationParrotRepositoryProvider, userManagerProvider));
        // Fully qualified because the imported ConversationViewModel on the chat entry is a
        // different class; this one sits in the conversation details package.
        map.put(com.rennevex.parrotone.ui.conversation.details.ConversationViewModel.class, (Provider) ConversationDetailsProvider.getInstance());
        // The sign entries reuse the provider fields set in initialize().
        map.put(RegisterViewModel.class, (Provider) registerViewModelProvider);
        map.put(PhoneSignUpViewModel.class, (Provider) phoneSignUpViewModelProvider);
        map.put(EmailSignUpViewModel.class, (Provider) emailSignUpViewModelProvider);
        map.put(MailRegisterViewModel.class, (Provider) mailRegisterViewModelProvider);
        map.put(DeepLinkViewModel.class, (Provider) deepLinkViewModelProvider);
        map.put(CompleteProfileInformationViewModel.class, (Provider) completeProfileInformationViewModelProvider);
        map.put(ProfileCompletionViewModel.class, (Provider) profileCompletionViewModelProvider);
        // This key is the profile-notifications NotificationsViewModel; the settings one is
        // spelled out in full further down.
        map.put(NotificationsViewModel.class, (Provider) NotificationsViewModelFactory.create(notificationsRepositoryProvider));
        // Post details takes eight providers, including the word loader and the user-word store.
        map.put(PostDetailsViewModel.class, (Provider) PostDetailsViewModelFactory.create(postsRepositoryProvider, userManagerProvider, blockRepositoryProvider, serviceCallbacksProvider, wordLoaderProvider, sharedPreferencesProvider, userWordStoreProvider, contextProvider));
        map.put(PostCreateViewModel.class, (Provider) CreatePostFactory.create(userManagerProvider, postsRepositoryProvider, soundManagerProvider, wordLoaderProvider, sharedPreferencesProvider, userWordStoreProvider));
        map.put(GroupActivityViewModel.class, (Provider) GroupViewModelProvider.create(userManagerProvider, postsRepositoryProvider, blockRepositoryProvider, serviceCallbacksProvider, contextProvider, sharedPreferencesProvider));
        map.put(UserWallActivityViewModel.class, (Provider) UserWallViewModel_Factory.create(userManagerProvider, accountRepositoryProvider, postsRepositoryProvider, blockRepositoryProvider, serviceCallbacksProvider, contextProvider, sharedPreferencesProvider));
        map.put(WallFragmentViewModel.class, (Provider) WallViewModel_Factory.create(userManagerProvider, postsRepositoryProvider, blockRepositoryProvider, serviceCallbacksProvider, badgeRepositoryProvider, contextProvider, sharedPreferencesProvider));
        // The comments, contact-details-info, dictionary and dictionary-details view models come
        // from getInstance() providers with no inputs.
        map.put(CommentsViewModel.class, (Provider) CommentsViewModelFactory.getInstance());
        // Own-profile entries reuse the provider fields set in initialize().
        map.put(ProfileViewModel.class, (Provider) profileViewModelProvider);
        map.put(ProfileInfoViewModel.class, (Provider) profileInfoViewModelProvider);
        map.put(LikesOrObservationsViewModel.class, (Provider) likesOrObservationsViewModelProvider);
        map.put(MyActivitiesViewModel.class, (Provider) myActivitiesViewModelProvider);
        map.put(EditPhotosViewModel.class, (Provider) editPhotosViewModelProvider);
        map.put(ColorThemesViewModel.class, (Provider) colorThemesViewModelProvider);
        map.put(CountryCodeViewModel.class, (Provider) countryCodeViewModelProvider);
        map.put(MainActivityViewModel.class, (Provider) mainActivityViewModelProvider);
        map.put(EditStatusViewModel.class, (Provider) editStatusViewModelProvider);
        map.put(ContactsFragmentViewModel.class, (Provider) contactsFragmentViewModelProvider);
        map.put(ContactDetailsViewModel.class, (Provider) contactDetailsViewModelProvider);
        map.put(ContactDetailsInfoViewModel.class, (Provider) ContactDetailsInfoViewModelProvider.getInstance());
        // Search and premium screens
        map.put(SearchFragmentViewModel.class, (Provider) SearchViewModelFactory.create(searchSettingsStoreProvider, featureFlagsProvider, searchRepositoryProvider, syncControllerProvider, searchUserDaoProvider));
        map.put(SearchSettingsViewModel.class, (Provider) SearchSettingsViewModelFactory.create(searchSettingsStoreProvider, syncControllerProvider, userManagerProvider));
        map.put(SearchSortMapViewModel.class, (Provider) SearchSortMapViewModelFactory.create(searchSettingsStoreProvider));
        map.put(PremiumViewModel.class, (Provider) PremiumOverviewFactory.create(userManagerProvider));
        // Buy-premium reads the held billing lifecycle, the billing repository and
        // ServiceCallbacks.
        map.put(BuyPremiumViewModel.class, (Provider) BuyPremiumFactory.create(userManagerProvider, billingClientLifecycleProvider, billingRepositoryProvider, serviceCallbacksProvider));
        // The settings view model reads the notification store and the sync repository besides the
        // account providers.
        map.put(SettingsViewModel.class, (Provider) SettingsViewModelFactory.create(userManagerProvider, accountRepositoryProvider, featureFlagsProvider, syncRepositoryProvider, serviceCallbacksProvider, notificationStoreProvider));
        map.put(ChangePasswordViewModel.class, (Provider) ChangePasswordViewModelProvider.create(userManagerProvider));
        map.put(ResetPasswordViewModel.class, (Provider) ResetPasswordViewModelProvider.create(userManagerProvider));
        map.put(CredibilityViewModel.class, (Provider) IncreaseCredibilityViewModelFactory.create(userManagerProvider));
        map.put(ConnectEmailViewModel.class, (Provider) ConnectEmailViewModelProvider.create(userManagerProvider));
        // Fully qualified to tell it apart from the profile NotificationsViewModel imported above.
        map.put(com.rennevex.parrotone.ui.settings.notifications.NotificationsViewModel.class, (Provider) NotificationsSettingsViewModelProvider.create(notificationStoreProvider, userManagerProvider, featureFlagsProvider));
        // create() with no arguments: the sound settings view model takes no providers.
        map.put(SoundSettingsViewModel.class, (Provider) SoundSettingsViewModelProvider.create());
        map.put(BlockedListActivityViewModel.class, (Provider) BlockedListViewModelFactory.create(conversationDaoProvider, featureFlagsProvider, blockRepositoryProvider));
        // Words and dictionaries screens
        map.put(WordsViewModel.class, (Provider) WordsManagerViewModel_Factory.create(userWordStoreProvider));
        map.put(DictionaryViewModel.class, (Provider) DictionaryRepositoryProvider.getInstance());
        map.put(DictionaryDetailsViewModel.class, (Provider) DictionaryDetailsProvider.getInstance());
        // Returned to viewModelFactory(), its only caller.
        return map;
    }

    /**
     * A new factory per call, over the current view-model map.
     */
    ViewModelFactory viewModelFactory() {
        // Each caller gets a new factory holding a new map, built from the providers set in
        // initialize().
        return new ViewModelFactory(viewModelProviderMap());
    }

    /**
     * The dispatching injector is set first, then the field setters. Each setter calls get(), so
     * the stored objects are created eagerly at this point rather than on first use.
     */
    private App injectApp(App instance) {
        // The dispatching injector goes on first, before the three field setters below.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        // The setter named setDatabase receives a DictionaryDao; this get() asks the module for it
        // from the held AppDatabase.
        AppFieldSetters.setDatabase(instance, dictionaryDaoProvider.get());
        // The setter named setSettings receives the ServiceCallbacks binding, derived from the
        // held analytics tracker.
        AppFieldSetters.setSettings(instance, serviceCallbacksProvider.get());
        // The setter named setPreferences receives the NotificationStore binding, derived from the
        // held NotificationDispatcher.
        AppFieldSetters.setPreferences(instance, notificationStoreProvider.get());
        // Returns the same App it was given.
        return instance;
    }

    /**
     * Forwards to injectApp; the members go onto whichever App is passed, which need not be the
     * one given to the builder.
     */
    @Override
    public void inject(App app) {
        injectApp(app);
    }

    /**
     * Keeps no reference to the activity; one factory object can create any number of components.
     */
    private final class SmsConversationComponentBuilder implements SmsConversationComponent.SmsConversationComponentBuilder {
        /**
         * The null check is the only use of the activity; the returned component injects whatever
         * instance its inject method gets.
         */
        @Override
        public SmsConversationComponent create(SmsConversationActivity activity) {
            Preconditions.checkNotNull(activity);
            return new SmsConversationComponentImpl();
        }
    }

    /**
     * The SMS conversation screen: the input's sound and analytics, the delete and archive tasks
     * (a new archive task per screen), the open-thread store and the view models.
     */
    private final class SmsConversationComponentImpl implements SmsConversationComponent {
        /**
         * Each injection reads the providers again, so the unscoped tasks set here are new for
         * every activity.
         */
        @Override
        public void inject(SmsConversationActivity instance) {
            // DaggerAppCompatActivity exposes this field as its HasAndroidInjector, so fragments
            // hosted by this activity are injected through the same class-keyed map.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            // TargetBinder's setTargetView receives the SoundManager and setTargetAdapter the
            // ServiceCallbacks.
            TargetBinder.setTargetView(instance, soundManagerProvider.get());
            TargetBinder.setTargetAdapter(instance, serviceCallbacksProvider.get());
            SmsConversationInjector.injectViewModelFactory(instance, viewModelFactory());
            // The setter named injectImageLoader receives the SessionStore.
            SmsConversationInjector.injectImageLoader(instance, sessionStoreProvider.get());
            // A new SmsConversationPresenter per injection, built over the SmsConversationDao
            // binding.
            SmsConversationInjector.injectArchiveTask(instance, new SmsConversationPresenter(smsConversationDaoProvider.get()));
            // The setter named injectSettings receives a DeleteSmsConversations, new on each
            // injection because its provider is unscoped.
            SmsConversationInjector.injectSettings(instance, deleteSmsConversationsProvider.get());
        }
    }

    /**
     * The returned injector is a lambda, so each create() call costs one small object and keeps no
     * state.
     */
    private final class SmsReceiverInjectorFactory implements SmsReceiverInjector.Builder {
        @Override
        public SmsReceiverInjector create(SmsReceiver receiver) {
            // Only null-checked; the handler is built when the lambda runs, not here.
            Preconditions.checkNotNull(receiver);
            // A new handler for every received SMS, over the shared DAOs and notifier.
            return instance -> com.rennevex.parrotone.receivers.SmsReceiverInjector.injectDependency(instance,
                    new SmsHandler(smsConversationDaoProvider.get(), smsMessageDaoProvider.get(), timeCallbackProvider.get()));
        }
    }

    /**
     * ReceiverTarget's injector sets two members, both read at injection time.
     */
    private final class ReceiverTargetInjectorFactory implements ReceiverMembersInjector.Builder {
        @Override
        public ReceiverMembersInjector create(ReceiverTarget target) {
            Preconditions.checkNotNull(target);
            return instance -> {
                // The first dependency is the TimeCallback binding, the second the SyncRepository.
                ReceiverInjector.injectFirstDependency(instance, timeCallbackProvider.get());
                ReceiverInjector.injectSecondDependency(instance, syncRepositoryProvider.get());
            };
        }
    }

    /**
     * ServiceTarget's injector sets two task members.
     */
    private final class ServiceTargetInjectorFactory implements ServiceTargetInjector.Builder {
        @Override
        public ServiceTargetInjector create(ServiceTarget target) {
            Preconditions.checkNotNull(target);
            return instance -> {
                // Both tasks are unscoped, so each injection gets its own MarkReadTask and
                // ThreadArchiveUseCase.
                ServiceInjector.injectFirstDependency(instance, markReadTaskProvider.get());
                ServiceInjector.injectSecondDependency(instance, threadArchiveUseCaseProvider.get());
            };
        }
    }

    /**
     * The send and delivery reports of an SMS: each receiver gets the SMS message DAO.
     */
    private final class SmsResultReceiverInjectorFactory implements AndroidInjector.Factory<Object> {
        /**
         * Implements AndroidInjector.Factory<Object> directly, so one factory type can serve two
         * receiver classes.
         */
        @Override
        public AndroidInjector<Object> create(Object receiver) {
            Preconditions.checkNotNull(receiver);
            // The injector writes the messageDao field directly instead of going through a helper,
            // so that field must stay visible to this package.
            return instance -> {
                // An instance that is not a SmsSentReceiver is cast to SmsDeliveredReceiver; the
                // map registers this factory for those two classes only.
                if (instance instanceof SmsSentReceiver) {
                    ((SmsSentReceiver) instance).messageDao = smsMessageDaoProvider.get();
                } else {
                    ((SmsDeliveredReceiver) instance).messageDao = smsMessageDaoProvider.get();
                }
            };
        }
    }
    // Chat screens
    private final class ParrotConversationActivitySubcomponentFactory implements ParrotConversationSubcomponent.Builder {
        /**
         * Checks the activity for null and returns a new injector that holds nothing of its own.
         */
        @Override
        public AndroidInjector<ParrotConversationActivity> create(ParrotConversationActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new ParrotConversationActivitySubcomponentImpl();
        }
    }

    private final class ParrotConversationActivitySubcomponentImpl implements ParrotConversationSubcomponent {
        @Override
        public void inject(ParrotConversationActivity arg0) {
            // The chat activity gets TargetBinder's two members like the SMS conversation screen.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            TargetBinder.setTargetView(arg0, soundManagerProvider.get());
            TargetBinder.setTargetAdapter(arg0, serviceCallbacksProvider.get());
            // The setter named injectThreadManager receives the SessionStore.
            ParrotConversationActivityInjector.injectThreadManager(arg0, sessionStoreProvider.get());
            ParrotConversationActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    /**
     * Messages list factory; create() returns a new stateless impl.
     */
    private final class MessagesFragmentSubcomponentFactory implements MessagesSubcomponent.Builder {
        @Override
        public AndroidInjector<MessagesFragment> create(MessagesFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new MessagesFragmentSubcomponentImpl();
        }
    }

    private final class MessagesFragmentSubcomponentImpl implements MessagesSubcomponent {
        @Override
        public void inject(MessagesFragment arg0) {
            // Fragments use the DaggerFragment helper, which sets the fragment's own dispatching
            // injector for any child fragments.
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            // The same SessionStore binding as the chat activity and the main screen.
            MessagesFragmentInjector.injectThreadManager(arg0, sessionStoreProvider.get());
            MessagesFragmentInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    /**
     * New-message factory; create() returns a new stateless impl.
     */
    private final class NewMessageActivitySubcomponentFactory implements NewMessageSubcomponent.Builder {
        @Override
        public AndroidInjector<NewMessageActivity> create(NewMessageActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new NewMessageActivitySubcomponentImpl();
        }
    }

    private final class NewMessageActivitySubcomponentImpl implements NewMessageSubcomponent {
        @Override
        public void inject(NewMessageActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            // The new-message view model reads contacts, sync and chat providers through the map.
            NewMessageActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    /**
     * Conversation details factory; create() returns a new stateless impl.
     */
    private final class ConversationDetailsActivitySubcomponentFactory implements ConversationDetailsComponent.ConversationDetailsComponentBuilder {
        @Override
        public AndroidInjector<ConversationDetailsActivity> create(ConversationDetailsActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new ConversationDetailsActivitySubcomponentImpl();
        }
    }

    private final class ConversationDetailsActivitySubcomponentImpl implements ConversationDetailsComponent {
        @Override
        public void inject(ConversationDetailsActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            // Its view model comes from a getInstance() provider with no inputs.
            ConversationDetailsInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    /**
     * Push receiver factory; create() returns a new impl.
     */
    private final class MessagingBroadcastReceiverSubcomponentFactory implements MessagingBroadcastReceiverInjector.Builder {
        @Override
        public AndroidInjector<MessagingBroadcastReceiver> create(MessagingBroadcastReceiver arg0) {
            Preconditions.checkNotNull(arg0);
            return new MessagingBroadcastReceiverSubcomponentImpl();
        }
    }

    private final class MessagingBroadcastReceiverSubcomponentImpl implements MessagingBroadcastReceiverInjector {
        /**
         * Sets only the notification store, through the fcm package's
         * MessagingBroadcastReceiverInjector, a different class from the interface of the same
         * simple name implemented here.
         */
        public void inject(MessagingBroadcastReceiver arg0) {
            com.rennevex.parrotone.fcm.MessagingBroadcastReceiverInjector.injectAppPreferences(arg0, notificationStoreProvider.get());
        }
    }
    // The sign-up and sign-in screens and the profile completion screens.
    private final class SignActivitySubcomponentFactory implements SignActivitySubcomponent.Builder {
        /**
         * Sign screen factory; like the rest of this block it returns a new, stateless injector
         * per call.
         */
        @Override
        public SignActivitySubcomponent create(SignActivity activity) {
            Preconditions.checkNotNull(activity);
            return new SignActivitySubcomponentImpl();
        }
    }

    private final class SignActivitySubcomponentImpl implements SignActivitySubcomponent {
        @Override
        public void inject(SignActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            SignActivityInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    /**
     * The phone sign-up flow: this activity and its five fragments below each have their own map
     * entry and factory.
     */
    private final class SignByPhoneActivitySubcomponentFactory implements SignByPhoneSubcomponent.SignByPhoneSubcomponentBuilder {
        @Override
        public SignByPhoneSubcomponent create(SignByPhoneActivity activity) {
            Preconditions.checkNotNull(activity);
            return new SignByPhoneActivitySubcomponentImpl();
        }
    }

    private final class SignByPhoneActivitySubcomponentImpl implements SignByPhoneSubcomponent {
        @Override
        public void inject(SignByPhoneActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            SignByPhoneActivityInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    /**
     * Typed PhoneNumberSubcomponent and keyed by PhoneNumberFragment.
     */
    private final class PhoneNumberFragmentSubcomponentFactory implements PhoneNumberSubcomponent.PhoneNumberSubcomponentBuilder {
        @Override
        public PhoneNumberSubcomponent create(PhoneNumberFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PhoneNumberFragmentSubcomponentImpl();
        }
    }

    private final class PhoneNumberFragmentSubcomponentImpl implements PhoneNumberSubcomponent {
        @Override
        public void inject(PhoneNumberFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            // PhoneViewModelFactoryInjector is this fragment's setter helper.
            PhoneViewModelFactoryInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * The SMS PIN fragment uses PinSubcomponent and PinFragmentInjector.
     */
    private final class SmsPinFragmentSubcomponentFactory implements PinSubcomponent.PinSubcomponentBuilder {
        @Override
        public PinSubcomponent create(SmsPinFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new SmsPinFragmentSubcomponentImpl();
        }
    }

    private final class SmsPinFragmentSubcomponentImpl implements PinSubcomponent {
        @Override
        public void inject(SmsPinFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            PinFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * GenderPhoneFragment is served by PhoneAccountSubcomponent, and its setter helper is
     * GenderFieldInjector.
     */
    private final class GenderPhoneFragmentSubcomponentFactory implements PhoneAccountSubcomponent.PhoneAccountSubcomponentBuilder {
        @Override
        public PhoneAccountSubcomponent create(GenderPhoneFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new GenderPhoneFragmentSubcomponentImpl();
        }
    }

    private final class GenderPhoneFragmentSubcomponentImpl implements PhoneAccountSubcomponent {
        @Override
        public void inject(GenderPhoneFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            GenderFieldInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * UsernamePhoneFragment uses UsernameSubcomponent and UsernameFragmentInjector.
     */
    private final class UsernamePhoneFragmentSubcomponentFactory implements UsernameSubcomponent.UsernameSubcomponentBuilder {
        @Override
        public UsernameSubcomponent create(UsernamePhoneFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new UsernamePhoneFragmentSubcomponentImpl();
        }
    }

    private final class UsernamePhoneFragmentSubcomponentImpl implements UsernameSubcomponent {
        @Override
        public void inject(UsernamePhoneFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            UsernameFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * CompanyNamePhoneFragment uses CredentialsSubcomponent and SignPhoneFragmentInjector.
     */
    private final class CompanyNamePhoneFragmentSubcomponentFactory implements CredentialsSubcomponent.CredentialsSubcomponentBuilder {
        @Override
        public CredentialsSubcomponent create(CompanyNamePhoneFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CompanyNamePhoneFragmentSubcomponentImpl();
        }
    }

    private final class CompanyNamePhoneFragmentSubcomponentImpl implements CredentialsSubcomponent {
        @Override
        public void inject(CompanyNamePhoneFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            SignPhoneFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * The email sign-up flow: this activity and the four fragments below.
     */
    private final class SignUpByMailActivitySubcomponentFactory implements SignUpByMailSubcomponent.SignUpByMailSubcomponentBuilder {
        @Override
        public SignUpByMailSubcomponent create(SignUpByMailActivity activity) {
            Preconditions.checkNotNull(activity);
            return new SignUpByMailActivitySubcomponentImpl();
        }
    }

    private final class SignUpByMailActivitySubcomponentImpl implements SignUpByMailSubcomponent {
        @Override
        public void inject(SignUpByMailActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            SignUpByMailActivityInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    /**
     * SignUpPasswordFragment uses PasswordSignUpSubcomponent; its helper is
     * PasswordViewModelFactoryInjector, while the sign-in password fragment uses
     * PasswordFragmentInjector.
     */
    private final class SignUpPasswordFragmentSubcomponentFactory implements PasswordSignUpSubcomponent.PasswordSignUpSubcomponentBuilder {
        @Override
        public PasswordSignUpSubcomponent create(SignUpPasswordFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new SignUpPasswordFragmentSubcomponentImpl();
        }
    }

    private final class SignUpPasswordFragmentSubcomponentImpl implements PasswordSignUpSubcomponent {
        @Override
        public void inject(SignUpPasswordFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            PasswordViewModelFactoryInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * GenderEmailFragment uses AccountTypeSignUpSubcomponent and GenderFragmentInjector, not the
     * GenderFieldInjector of the phone flow.
     */
    private final class GenderEmailFragmentSubcomponentFactory implements AccountTypeSignUpSubcomponent.AccountTypeSignUpSubcomponentBuilder {
        @Override
        public AccountTypeSignUpSubcomponent create(GenderEmailFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new GenderEmailFragmentSubcomponentImpl();
        }
    }

    private final class GenderEmailFragmentSubcomponentImpl implements AccountTypeSignUpSubcomponent {
        @Override
        public void inject(GenderEmailFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            GenderFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * UsernameEmailFragment uses UsernameSignUpSubcomponent and UsernameViewModelFactoryInjector.
     */
    private final class UsernameEmailFragmentSubcomponentFactory implements UsernameSignUpSubcomponent.UsernameSignUpSubcomponentBuilder {
        @Override
        public UsernameSignUpSubcomponent create(UsernameEmailFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new UsernameEmailFragmentSubcomponentImpl();
        }
    }

    private final class UsernameEmailFragmentSubcomponentImpl implements UsernameSignUpSubcomponent {
        @Override
        public void inject(UsernameEmailFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            UsernameViewModelFactoryInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * CompanyNameEmailFragment uses CredentialsSignUpSubcomponent and SignFormFragmentInjector.
     */
    private final class CompanyNameEmailFragmentSubcomponentFactory implements CredentialsSignUpSubcomponent.CredentialsSignUpSubcomponentBuilder {
        @Override
        public CredentialsSignUpSubcomponent create(CompanyNameEmailFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CompanyNameEmailFragmentSubcomponentImpl();
        }
    }

    private final class CompanyNameEmailFragmentSubcomponentImpl implements CredentialsSignUpSubcomponent {
        @Override
        public void inject(CompanyNameEmailFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            SignFormFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * The email sign-in activity; its password fragment follows.
     */
    private final class SignInByMailActivitySubcomponentFactory implements SignInByMailSubcomponent.SignInByMailSubcomponentBuilder {
        @Override
        public SignInByMailSubcomponent create(SignInByMailActivity activity) {
            Preconditions.checkNotNull(activity);
            return new SignInByMailActivitySubcomponentImpl();
        }
    }

    private final class SignInByMailActivitySubcomponentImpl implements SignInByMailSubcomponent {
        @Override
        public void inject(SignInByMailActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            SignInByMailActivityInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    /**
     * SignInPasswordFragment uses PasswordSignInSubcomponent.
     */
    private final class SignInPasswordFragmentSubcomponentFactory implements PasswordSignInSubcomponent.PasswordSignInSubcomponentBuilder {
        @Override
        public PasswordSignInSubcomponent create(SignInPasswordFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new SignInPasswordFragmentSubcomponentImpl();
        }
    }

    private final class SignInPasswordFragmentSubcomponentImpl implements PasswordSignInSubcomponent {
        @Override
        public void inject(SignInPasswordFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            PasswordFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * Mail verification factory; create() returns a new impl.
     */
    private final class MailVerificationActivitySubcomponentFactory implements MailVerificationSubcomponent.Builder {
        @Override
        public MailVerificationSubcomponent create(MailVerificationActivity activity) {
            Preconditions.checkNotNull(activity);
            return new MailVerificationActivitySubcomponentImpl();
        }
    }

    private final class MailVerificationActivitySubcomponentImpl implements MailVerificationSubcomponent {
        @Override
        public void inject(MailVerificationActivity activity) {
            // MailVerificationActivity gets only the dispatching injector; no view-model factory
            // is set.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
        }
    }
    /**
     * Deep-link factory; create() returns a new impl.
     */
    private final class DeepLinkCatcherActivitySubcomponentFactory implements DeepLinkCatcherComponent.DeepLinkCatcherComponentBuilder {
        @Override
        public DeepLinkCatcherComponent create(DeepLinkCatcherActivity activity) {
            Preconditions.checkNotNull(activity);
            return new DeepLinkCatcherActivitySubcomponentImpl();
        }
    }

    private final class DeepLinkCatcherActivitySubcomponentImpl implements DeepLinkCatcherComponent {
        @Override
        public void inject(DeepLinkCatcherActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            // The DeepLinkViewModel in the map takes only UserManager.
            DeepLinkCatcherInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    /**
     * Profile-information completion factory.
     */
    private final class CompleteProfileInformationActivitySubcomponentFactory implements CompleteProfileInformationSubcomponent.Builder {
        @Override
        public CompleteProfileInformationSubcomponent create(CompleteProfileInformationActivity activity) {
            Preconditions.checkNotNull(activity);
            return new CompleteProfileInformationActivitySubcomponentImpl();
        }
    }

    private final class CompleteProfileInformationActivitySubcomponentImpl implements CompleteProfileInformationSubcomponent {
        @Override
        public void inject(CompleteProfileInformationActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            CompleteProfileInformationInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    /**
     * Profile completion factory; its fragments follow.
     */
    private final class CompleteProfileActivitySubcomponentFactory implements CompleteProfileSubcomponent.Builder {
        @Override
        public CompleteProfileSubcomponent create(CompleteProfileActivity activity) {
            Preconditions.checkNotNull(activity);
            return new CompleteProfileActivitySubcomponentImpl();
        }
    }

    private final class CompleteProfileActivitySubcomponentImpl implements CompleteProfileSubcomponent {
        @Override
        public void inject(CompleteProfileActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            CompleteProfileInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    /**
     * The profile-completion fragments use subcomponent names that differ from the fragment names:
     * AddressSubcomponent here serves CompletePrivateProfileFragment.
     */
    private final class CompletePrivateProfileFragmentSubcomponentFactory implements AddressSubcomponent.Builder {
        @Override
        public AddressSubcomponent create(CompletePrivateProfileFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CompletePrivateProfileFragmentSubcomponentImpl();
        }
    }

    private final class CompletePrivateProfileFragmentSubcomponentImpl implements AddressSubcomponent {
        @Override
        public void inject(CompletePrivateProfileFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            CompletePrivateProfileViewModelFactoryBinder.setViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * ContactInfoSubcomponent serves CompanyDescriptionFragment.
     */
    private final class CompanyDescriptionFragmentSubcomponentFactory implements ContactInfoSubcomponent.Builder {
        @Override
        public ContactInfoSubcomponent create(CompanyDescriptionFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CompanyDescriptionFragmentSubcomponentImpl();
        }
    }

    private final class CompanyDescriptionFragmentSubcomponentImpl implements ContactInfoSubcomponent {
        @Override
        public void inject(CompanyDescriptionFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            CompanyDescriptionViewModelFactoryBinder.setViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * PersonInfoSubcomponent serves CompanyAddressFragment.
     */
    private final class CompanyAddressFragmentSubcomponentFactory implements PersonInfoSubcomponent.Builder {
        @Override
        public PersonInfoSubcomponent create(CompanyAddressFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CompanyAddressFragmentSubcomponentImpl();
        }
    }

    private final class CompanyAddressFragmentSubcomponentImpl implements PersonInfoSubcomponent {
        @Override
        public void inject(CompanyAddressFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            CompanyAddressViewModelFactoryBinder.setViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * CompanyInfoSubcomponent serves CompanyContactFragment.
     */
    private final class CompanyContactFragmentSubcomponentFactory implements CompanyInfoSubcomponent.Builder {
        @Override
        public CompanyInfoSubcomponent create(CompanyContactFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CompanyContactFragmentSubcomponentImpl();
        }
    }

    private final class CompanyContactFragmentSubcomponentImpl implements CompanyInfoSubcomponent {
        @Override
        public void inject(CompanyContactFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            CompanyContactViewModelFactoryBinder.setViewModelFactory(fragment, viewModelFactory());
        }
    }
    /**
     * VerificationSubcomponent serves ProfileAvatarFragment.
     */
    private final class ProfileAvatarFragmentSubcomponentFactory implements VerificationSubcomponent.Builder {
        @Override
        public VerificationSubcomponent create(ProfileAvatarFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new ProfileAvatarFragmentSubcomponentImpl();
        }
    }

    private final class ProfileAvatarFragmentSubcomponentImpl implements VerificationSubcomponent {
        @Override
        public void inject(ProfileAvatarFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            // This fragment's setter is named setDefaultFactory, not setViewModelFactory, but it
            // receives the same kind of ViewModelFactory.
            ProfileAvatarDefaultFactoryBinder.setDefaultFactory(fragment, viewModelFactory());
        }
    }
    /**
     * SummarySubcomponent serves ProfilePictureFragment.
     */
    private final class ProfilePictureFragmentSubcomponentFactory implements SummarySubcomponent.Builder {
        @Override
        public SummarySubcomponent create(ProfilePictureFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new ProfilePictureFragmentSubcomponentImpl();
        }
    }

    private final class ProfilePictureFragmentSubcomponentImpl implements SummarySubcomponent {
        @Override
        public void inject(ProfilePictureFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            ProfilePictureViewModelFactoryBinder.setViewModelFactory(fragment, viewModelFactory());
        }
    }

    // The wall's screens and fragments: each factory injects the dispatching injector and the
    // view-model factory (the wall pages also their connectivity manager).

    private final class NotificationsSubcomponentFactory implements NotificationsActivityComponent.NotificationsActivitySubcomponent {
        /**
         * Implements the subcomponent type and returns a lambda injector; the lambda injects the
         * instance it is given, not the one passed to create().
         */
        @Override
        public AndroidInjector<NotificationsActivity> create(NotificationsActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                NotificationsActivityInjector.setViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * Post details also gets TargetBinder's two members, the SoundManager and ServiceCallbacks.
     */
    private final class PostDetailsSubcomponentFactory implements PostDetailsComponent.PostDetailsSubcomponent {
        @Override
        public AndroidInjector<PostDetailsActivity> create(PostDetailsActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                TargetBinder.setTargetView(instance, soundManagerProvider.get());
                TargetBinder.setTargetAdapter(instance, serviceCallbacksProvider.get());
                PostDetailsInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * Create-post gets the same TargetBinder members as post details.
     */
    private final class CreatePostSubcomponentFactory implements CreatePostComponent.CreatePostSubcomponent {
        @Override
        public AndroidInjector<CreatePostActivity> create(CreatePostActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                TargetBinder.setTargetView(instance, soundManagerProvider.get());
                TargetBinder.setTargetAdapter(instance, serviceCallbacksProvider.get());
                CreatePostInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * Group factory; the lambda injects the instance it is given.
     */
    private final class GroupSubcomponentFactory implements GroupComponent.GroupComponentBuilder {
        @Override
        public AndroidInjector<GroupActivity> create(GroupActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                GroupInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * Uses UserWallActivity_MembersInjector to set the factory.
     */
    private final class UserWallSubcomponentFactory implements UserWallSubcomponent.Builder {
        @Override
        public AndroidInjector<UserWallActivity> create(UserWallActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                UserWallActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * Comments factory; its view model has no inputs.
     */
    private final class CommentsSubcomponentFactory implements CommentsSubcomponent.Builder {
        @Override
        public AndroidInjector<CommentsActivity> create(CommentsActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                CommentsInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * WallFragment uses WallFragment_MembersInjector.
     */
    private final class WallFragmentSubcomponentFactory implements WallFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<WallFragment> create(WallFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return instance -> {
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                WallFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * GroupsFragment is served by WallListSubcomponent.
     */
    private final class GroupsFragmentSubcomponentFactory implements WallListSubcomponent.Builder {
        @Override
        public AndroidInjector<GroupsFragment> create(GroupsFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return instance -> {
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                WallList_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * WallPageFragment uses WallSheetSubcomponent; the connectivity manager it gets is the held
     * one.
     */
    private final class WallPageFragmentSubcomponentFactory implements WallSheetSubcomponent.Builder {
        @Override
        public AndroidInjector<WallPageFragment> create(WallPageFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return instance -> {
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                WallSheet_MembersInjector.injectConnectivityManager(instance, connectivityManagerProvider.get());
                WallSheet_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    /**
     * WallRecentFragment uses WallDialogSubcomponent and the same held connectivity manager.
     */
    private final class WallRecentFragmentSubcomponentFactory implements WallDialogSubcomponent.Builder {
        @Override
        public AndroidInjector<WallRecentFragment> create(WallRecentFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return instance -> {
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                WallDialog_MembersInjector.injectConnectivityManager(instance, connectivityManagerProvider.get());
                WallDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }
    /**
     * Creates the ProfileFragment injector; the fragment is only null-checked.
     */
    private final class ProfileFragmentSubcomponentFactory implements ProfileFragmentMembersInjector.ProfileFragmentMembersInjectorFactory {
        @Override
        public ProfileFragmentMembersInjector create(ProfileFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new ProfileFragmentSubcomponentImpl();
        }
    }

    /**
     * Sets ProfileFragment's injector and view model factory.
     */
    private final class ProfileFragmentSubcomponentImpl implements ProfileFragmentMembersInjector {
        @Override
        public void inject(ProfileFragment fragment) {
            // ProfileFragment is a fragment, so it uses the fragment helper; the profile
            // activities below use the activity helper.
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            ProfileFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }

    /**
     * Creates the ProfileInformationActivity injector; rejects null.
     */
    private final class ProfileInformationSubcomponentFactory implements ProfileInformationMembersInjector.ProfileInformationMembersInjectorFactory {
        @Override
        public ProfileInformationMembersInjector create(ProfileInformationActivity activity) {
            Preconditions.checkNotNull(activity);
            return new ProfileInformationSubcomponentImpl();
        }
    }

    /**
     * Sets ProfileInformationActivity's injector and view model factory.
     */
    private final class ProfileInformationSubcomponentImpl implements ProfileInformationMembersInjector {
        @Override
        public void inject(ProfileInformationActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            ProfileInformationInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the LikesOrObservationsActivity injector; rejects null.
     */
    private final class LikesOrObservationsSubcomponentFactory implements LikesOrObservationsMembersInjector.LikesOrObservationsMembersInjectorFactory {
        @Override
        public LikesOrObservationsMembersInjector create(LikesOrObservationsActivity activity) {
            Preconditions.checkNotNull(activity);
            return new LikesOrObservationsSubcomponentImpl();
        }
    }

    /**
     * Sets LikesOrObservationsActivity's injector and view model factory.
     */
    private final class LikesOrObservationsSubcomponentImpl implements LikesOrObservationsMembersInjector {
        @Override
        public void inject(LikesOrObservationsActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            LikesOrObservationsInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the UsersOrMyInteractionsFragment injector; rejects null.
     */
    private final class UsersOrMyInteractionsSubcomponentFactory implements UserListMembersInjector.UserListMembersInjectorFactory {
        @Override
        public UserListMembersInjector create(UsersOrMyInteractionsFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new UsersOrMyInteractionsSubcomponentImpl();
        }
    }

    /**
     * Sets UsersOrMyInteractionsFragment's injector and view model factory.
     */
    private final class UsersOrMyInteractionsSubcomponentImpl implements UserListMembersInjector {
        @Override
        public void inject(UsersOrMyInteractionsFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            UserListInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }

    /**
     * Creates the MyActivitiesActivity injector; rejects null.
     */
    private final class MyActivitiesSubcomponentFactory implements MyActivitiesMembersInjector.MyActivitiesMembersInjectorFactory {
        @Override
        public MyActivitiesMembersInjector create(MyActivitiesActivity activity) {
            Preconditions.checkNotNull(activity);
            return new MyActivitiesSubcomponentImpl();
        }
    }

    /**
     * Sets MyActivitiesActivity's injector and view model factory.
     */
    private final class MyActivitiesSubcomponentImpl implements MyActivitiesMembersInjector {
        @Override
        public void inject(MyActivitiesActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            MyActivitiesInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the EditPhotosActivity injector; rejects null.
     */
    private final class EditPhotosSubcomponentFactory implements EditPhotosComponent.EditPhotosSubcomponent {
        @Override
        public EditPhotosComponent create(EditPhotosActivity activity) {
            Preconditions.checkNotNull(activity);
            return new EditPhotosSubcomponentImpl();
        }
    }

    /**
     * Sets EditPhotosActivity's injector and view model factory.
     */
    private final class EditPhotosSubcomponentImpl implements EditPhotosComponent {
        @Override
        public void inject(EditPhotosActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            // This helper's method is named setViewModelFactory, as are those of the photo
            // fragments.
            EditPhotosActivityInjector.setViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the EditPhotosFragment injector; rejects null.
     */
    private final class EditPhotosFragmentSubcomponentFactory implements PhotoGalleryComponent.PhotoGallerySubcomponent {
        @Override
        public PhotoGalleryComponent create(EditPhotosFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new EditPhotosFragmentSubcomponentImpl();
        }
    }

    /**
     * Sets EditPhotosFragment's injector and view model factory.
     */
    private final class EditPhotosFragmentSubcomponentImpl implements PhotoGalleryComponent {
        @Override
        public void inject(EditPhotosFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            PhotoGalleryInjector.setViewModelFactory(fragment, viewModelFactory());
        }
    }

    /**
     * Creates the EditAvatarFragment injector; rejects null.
     */
    private final class EditAvatarSubcomponentFactory implements PhotoSourceComponent.PhotoSourceSubcomponent {
        @Override
        public PhotoSourceComponent create(EditAvatarFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new EditAvatarSubcomponentImpl();
        }
    }

    /**
     * Sets EditAvatarFragment's injector and view model factory.
     */
    private final class EditAvatarSubcomponentImpl implements PhotoSourceComponent {
        @Override
        public void inject(EditAvatarFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            PhotoSourceDialogInjector.setViewModelFactory(fragment, viewModelFactory());
        }
    }

    /**
     * Creates the ColorThemesActivity injector; rejects null.
     */
    private final class ColorThemesSubcomponentFactory implements ColorThemesComponent.ColorThemesSubcomponent {
        @Override
        public ColorThemesComponent create(ColorThemesActivity activity) {
            Preconditions.checkNotNull(activity);
            return new ColorThemesSubcomponentImpl();
        }
    }

    /**
     * Sets ColorThemesActivity's injector and view model factory.
     */
    private final class ColorThemesSubcomponentImpl implements ColorThemesComponent {
        @Override
        public void inject(ColorThemesActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            ColorThemesActivityInjector.setViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the CountryCodePickerActivity injector; rejects null.
     */
    private final class CountryCodePickerSubcomponentFactory implements CountryCodePickerComponent.CountryCodePickerSubcomponent {
        @Override
        public CountryCodePickerComponent create(CountryCodePickerActivity activity) {
            Preconditions.checkNotNull(activity);
            return new CountryCodePickerSubcomponentImpl();
        }
    }

    /**
     * Sets CountryCodePickerActivity's injector and view model factory.
     */
    private final class CountryCodePickerSubcomponentImpl implements CountryCodePickerComponent {
        @Override
        public void inject(CountryCodePickerActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            CountryCodePickerInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the CropImageActivity injector; rejects null.
     */
    private final class CropImageSubcomponentFactory implements CropImageComponent.CropImageComponentBuilder {
        @Override
        public CropImageComponent create(CropImageActivity activity) {
            Preconditions.checkNotNull(activity);
            return new CropImageSubcomponentImpl();
        }
    }

    /**
     * Sets CropImageActivity's injector.
     */
    private final class CropImageSubcomponentImpl implements CropImageComponent {
        @Override
        public void inject(CropImageActivity activity) {
            // CropImageActivity receives nothing besides the dispatching injector.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
        }
    }

    // The settings hub and its screens (password, credibility, notification types, sounds, blocked
    // list), the image viewer, the web page screen and the push service: each injector sets the
    // dispatching injector and the members the screen's injector names.

    private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Builder {
        /**
         * Creates the MainActivity injector, checking only that the activity is not null.
         */
        @Override
        public MainActivitySubcomponent create(MainActivity activity) {
            Preconditions.checkNotNull(activity);
            return new MainActivitySubcomponentImpl();
        }
    }

    /**
     * Sets MainActivity's injector, view model factory, thread manager and word repository.
     */
    private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
        @Override
        public void inject(MainActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            MainActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            // The setter named injectThreadManager receives the SessionStore.
            MainActivityInjector.injectThreadManager(activity, sessionStoreProvider.get());
            // injectCounterManager receives the WordRepository binding, derived from the held
            // CounterManagerImpl.
            MainActivityInjector.injectCounterManager(activity, wordRepositoryProvider.get());
        }
    }

    /**
     * Creates the EditStatusActivity injector; rejects null.
     */
    private final class EditStatusSubcomponentFactory implements EditStatusSubcomponent.Builder {
        @Override
        public EditStatusSubcomponent create(EditStatusActivity activity) {
            Preconditions.checkNotNull(activity);
            return new EditStatusSubcomponentImpl();
        }
    }

    /**
     * Sets EditStatusActivity's injector and view model factory.
     */
    private final class EditStatusSubcomponentImpl implements EditStatusSubcomponent {
        @Override
        public void inject(EditStatusActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            EditStatusActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the ContactsFragment injector after a null check.
     */
    private final class ContactsFragmentSubcomponentFactory implements ContactsSubcomponent.Builder {
        @Override
        public ContactsSubcomponent create(ContactsFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new ContactsFragmentSubcomponentImpl();
        }
    }

    /**
     * Sets ContactsFragment's injector and view model factory.
     */
    private final class ContactsFragmentSubcomponentImpl implements ContactsSubcomponent {
        @Override
        public void inject(ContactsFragment fragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjectorOfObject());
            ContactsFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
        }
    }

    /**
     * Creates the ContactDetailsActivity injector; rejects null.
     */
    private final class ContactDetailsActivitySubcomponentFactory implements ContactDetailsSubcomponent.Builder {
        @Override
        public ContactDetailsSubcomponent create(ContactDetailsActivity activity) {
            Preconditions.checkNotNull(activity);
            return new ContactDetailsActivitySubcomponentImpl();
        }
    }

    /**
     * Sets ContactDetailsActivity's injector and view model factory.
     */
    private final class ContactDetailsActivitySubcomponentImpl implements ContactDetailsSubcomponent {
        @Override
        public void inject(ContactDetailsActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            ContactDetailsInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }

    /**
     * Creates the ContactDetailsInfoActivity injector; rejects null.
     */
    private final class ContactDetailsInfoActivitySubcomponentFactory implements ContactDetailsInfoComponent.ContactDetailsInfoComponentBuilder {
        @Override
        public ContactDetailsInfoComponent create(ContactDetailsInfoActivity activity) {
            Preconditions.checkNotNull(activity);
            return new ContactDetailsInfoActivitySubcomponentImpl();
        }
    }

    /**
     * Sets ContactDetailsInfoActivity's injector and view model factory.
     */
    private final class ContactDetailsInfoActivitySubcomponentImpl implements ContactDetailsInfoComponent {
        @Override
        public void inject(ContactDetailsInfoActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjectorOfObject());
            ContactDetailsInfoInjector.injectViewModelFactory(activity, viewModelFactory());
        }
    }
    // Search and premium screens: one factory/injector pair per screen.
    private final class SearchFragmentSubcomponentFactory implements SearchComponent.SearchSubcomponent {
        @Override
        public AndroidInjector<SearchFragment> create(SearchFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchFragmentSubcomponentImpl();
        }
    }

    private final class SearchFragmentSubcomponentImpl implements SearchComponent {
        @Override
        public void inject(SearchFragment arg0) {
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SearchFragmentInjector.setViewModelFactory(arg0, viewModelFactory());
            // setLocationManager receives the SyncController binding.
            SearchFragmentInjector.setLocationManager(arg0, syncControllerProvider.get());
        }
    }

    private final class SearchSettingsActivitySubcomponentFactory implements SearchSettingsActivityComponent.SearchSettingsActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchSettingsActivity> create(SearchSettingsActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchSettingsActivitySubcomponentImpl();
        }
    }

    private final class SearchSettingsActivitySubcomponentImpl implements SearchSettingsActivityComponent {
        @Override
        public void inject(SearchSettingsActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SearchSettingsActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class SearchFilterFragmentSubcomponentFactory implements FilterActivityComponent.FilterActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchFilterFragment> create(SearchFilterFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchFilterFragmentSubcomponentImpl();
        }
    }

    private final class SearchFilterFragmentSubcomponentImpl implements FilterActivityComponent {
        @Override
        public void inject(SearchFilterFragment arg0) {
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            FilterActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class SearchSortFragmentSubcomponentFactory implements SortActivityComponent.SortActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchSortFragment> create(SearchSortFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchSortFragmentSubcomponentImpl();
        }
    }

    private final class SearchSortFragmentSubcomponentImpl implements SortActivityComponent {
        @Override
        public void inject(SearchSortFragment arg0) {
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SortActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class SearchSortMapActivitySubcomponentFactory implements SearchSortMapActivityComponent.SearchSortMapActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchSortMapActivity> create(SearchSortMapActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchSortMapActivitySubcomponentImpl();
        }
    }

    private final class SearchSortMapActivitySubcomponentImpl implements SearchSortMapActivityComponent {
        @Override
        public void inject(SearchSortMapActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SearchSortMapActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class PremiumOverviewSubcomponentFactory implements PremiumOverviewComponent.PremiumOverviewSubcomponent {
        @Override
        public AndroidInjector<PremiumOverviewActivity> create(PremiumOverviewActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new PremiumOverviewSubcomponentImpl();
        }
    }

    private final class PremiumOverviewSubcomponentImpl implements PremiumOverviewComponent {
        @Override
        public void inject(PremiumOverviewActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            PremiumOverviewInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class BuyPremiumSubcomponentFactory implements BuyPremiumComponent.BuyPremiumSubcomponent {
        @Override
        public AndroidInjector<BuyPremiumActivity> create(BuyPremiumActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new BuyPremiumSubcomponentImpl();
        }
    }

    private final class BuyPremiumSubcomponentImpl implements BuyPremiumComponent {
        @Override
        public void inject(BuyPremiumActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            BuyPremiumInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    /**
     * The settings hub also receives SharedPreferences directly.
     */
    private final class SettingsSubcomponentFactory implements SettingsActivityComponent.SettingsActivityComponentBuilder {
        @Override
        public AndroidInjector<SettingsActivity> create(SettingsActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                SettingsActivityInjector.injectViewModelFactory(instance, viewModelFactory());
                // injectPreferences gets a SharedPreferences from the unscoped provider.
                SettingsActivityInjector.injectPreferences(instance, sharedPreferencesProvider.get());
            };
        }
    }

    private final class ChangePasswordSubcomponentFactory implements ChangePasswordActivitySubcomponent.Builder {
        @Override
        public AndroidInjector<ChangePasswordActivity> create(ChangePasswordActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // injectUser receives the Refreshable binding, derived from the held
                // NetworkSyncCallback.
                ChangePasswordActivityInjector.injectUser(instance, refreshableProvider.get());
                ChangePasswordActivityInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class ResetPasswordSubcomponentFactory implements ResetPasswordActivitySubcomponent.Builder {
        @Override
        public AndroidInjector<ResetPasswordActivity> create(ResetPasswordActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                ResetPasswordActivityInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class IncreaseCredibilitySubcomponentFactory implements IncreaseCredibilityActivityComponent.IncreaseCredibilityActivityComponentBuilder {
        @Override
        public AndroidInjector<IncreaseCredibilityActivity> create(IncreaseCredibilityActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                IncreaseCredibilityActivityInjector.injectViewModelFactory(instance, viewModelFactory());
                // injectCredibility receives the same Refreshable binding, set after the
                // view-model factory here.
                IncreaseCredibilityActivityInjector.injectCredibility(instance, refreshableProvider.get());
            };
        }
    }

    private final class ConnectEmailSubcomponentFactory implements ConnectEmailActivitySubcomponent.Builder {
        @Override
        public AndroidInjector<ConnectEmailActivity> create(ConnectEmailActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // The connect-email screen gets the Refreshable as its user member.
                ConnectEmailActivityInjector.injectUser(instance, refreshableProvider.get());
                ConnectEmailActivityInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class ConnectPhoneSubcomponentFactory implements ConnectPhoneActivitySubcomponent.Builder {
        @Override
        public AndroidInjector<ConnectPhoneActivity> create(ConnectPhoneActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // The connect-phone screen gets the same Refreshable binding.
                ConnectPhoneActivityInjector.injectUser(instance, refreshableProvider.get());
                ConnectPhoneActivityInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class PhoneConnectCompleteSubcomponentFactory implements ConnectPhoneInjectorSubcomponent.Builder {
        @Override
        public AndroidInjector<PhoneConnectCompleteFragment> create(PhoneConnectCompleteFragment fragment) {
            Preconditions.checkNotNull(fragment);
            // The phone-connect completion fragment gets only its dispatching injector.
            return instance -> DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        }
    }

    private final class NotificationsSettingsSubcomponentFactory implements NotificationsSettingsActivitySubcomponent.Builder {
        @Override
        public AndroidInjector<NotificationsSettingsActivity> create(NotificationsSettingsActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // Its view model reads the notification store, UserManager and feature flags.
                NotificationsSettingsActivityInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class SoundSettingsSubcomponentFactory implements SoundSettingsActivitySubcomponent.Builder {
        @Override
        public AndroidInjector<SoundSettingsActivity> create(SoundSettingsActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                SoundSettingsActivityInjector.injectViewModelFactory(instance, viewModelFactory());
                // The sound settings screen gets SharedPreferences directly as well.
                SoundSettingsActivityInjector.injectPreferences(instance, sharedPreferencesProvider.get());
            };
        }
    }

    private final class BlockedListSubcomponentFactory implements BlockedListActivityComponent.BlockedListActivityComponentBuilder {
        @Override
        public AndroidInjector<BlockedListActivity> create(BlockedListActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                BlockedListActivityInjector.injectViewModelFactory(instance, viewModelFactory());
                // A new BlockedUserUnblocker per injection over the conversation DAO, passed to
                // injectMarkUnblocked.
                BlockedListActivityInjector.injectMarkUnblocked(instance, new BlockedUserUnblocker(conversationDaoProvider.get()));
            };
        }
    }

    private final class ImageDetailsSubcomponentFactory implements ImageDetailsSubcomponent.Builder {
        @Override
        public AndroidInjector<ImageDetailsActivity> create(ImageDetailsActivity activity) {
            Preconditions.checkNotNull(activity);
            // Image details gets only the dispatching injector.
            return instance -> DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        }
    }

    private final class WebViewSubcomponentFactory implements WebViewSubcomponent.Builder {
        @Override
        public AndroidInjector<WebViewActivity> create(WebViewActivity activity) {
            Preconditions.checkNotNull(activity);
            // The web page screen gets only the dispatching injector.
            return instance -> DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        }
    }

    private final class FirebaseMessagingServiceSubcomponentFactory implements FirebaseMessagingServiceInjector.Builder {
        @Override
        public AndroidInjector<FirebaseMessagingService> create(FirebaseMessagingService service) {
            Preconditions.checkNotNull(service);
            return instance -> {
                // The fcm helper sets six members and no dispatching injector:
                // injectMessageRepository gets the AccountRepository, injectProfileRepository the
                // NotificationsRepository, injectNotificationStore the SessionStore and
                // injectSettingsRepository the ConversationParrotRepository.
                com.rennevex.parrotone.fcm.FirebaseMessagingServiceInjector.injectMessageRepository(instance, accountRepositoryProvider.get());
                com.rennevex.parrotone.fcm.FirebaseMessagingServiceInjector.injectProfileRepository(instance, notificationsRepositoryProvider.get());
                com.rennevex.parrotone.fcm.FirebaseMessagingServiceInjector.injectUserSession(instance, userManagerProvider.get());
                com.rennevex.parrotone.fcm.FirebaseMessagingServiceInjector.injectAppPreferences(instance, notificationStoreProvider.get());
                com.rennevex.parrotone.fcm.FirebaseMessagingServiceInjector.injectNotificationStore(instance, sessionStoreProvider.get());
                com.rennevex.parrotone.fcm.FirebaseMessagingServiceInjector.injectSettingsRepository(instance, conversationParrotRepositoryProvider.get());
            };
        }
    }
    // Words and dictionaries screens: each injector sets the dispatching injector and the view-model factory.
    private final class WordsManagerSubcomponentFactory implements WordsManagerSubcomponent.Builder {
        @Override
        public WordsManagerSubcomponent create(WordsManagerActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // WordsManagerActivity_MembersInjector sets the factory.
                WordsManagerActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class DictionaryRepositorySubcomponentFactory implements DictionaryRepositoryComponent.DictionaryRepositoryComponentBuilder {
        @Override
        public DictionaryRepositoryComponent create(DictionaryRepositoryActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // The dictionary repository screen's view model has no inputs.
                DictionaryRepositoryInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class DictionaryFragmentSubcomponentFactory implements DictionaryComponent.DictionaryComponentBuilder {
        @Override
        public DictionaryComponent create(DictionaryFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return instance -> {
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // DictionaryFragment uses the fragment helper.
                DictionaryInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }

    private final class DictionaryDetailsSubcomponentFactory implements DictionaryDetailsComponent.DictionaryDetailsComponentBuilder {
        @Override
        public DictionaryDetailsComponent create(DictionaryDetailsActivity activity) {
            Preconditions.checkNotNull(activity);
            return instance -> {
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
                // The dictionary details view model also comes from a getInstance() provider.
                DictionaryDetailsInjector.injectViewModelFactory(instance, viewModelFactory());
            };
        }
    }
}
