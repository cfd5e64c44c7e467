/*
 * Builds the app's dependency graph in Dagger style: one Provider per screen ViewModel, collected
 * into a class-keyed map that ViewModelFactory uses to create ViewModels. Repositories are built
 * by taking a fresh implementation from a provider or constructor and passing it through the
 * matching AppModule provide method together with the held module. A nested component injects
 * BlockedListActivity with two fragment injectors, the shared ViewModelFactory and an unblock use
 * case. The ViewModel map reads the Provider fields when it is built, so those fields must be
 * assigned before any factory is requested.
 */
package com.rennevex.parrotone.di;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import com.rennevex.parrotone.data.source.DataSource;
import com.rennevex.parrotone.data.source.DataSourceImpl;
import com.rennevex.parrotone.repository.ContextRepository;
import com.rennevex.parrotone.repository.ContextRepositoryImpl;
import com.rennevex.parrotone.repository.SessionRepository;
import com.rennevex.parrotone.repository.remote.RemoteRepository;
import com.rennevex.parrotone.ui.comments.CommentsViewModel;
import com.rennevex.parrotone.ui.comments.CommentsViewModelProvider;
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationViewModel;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationViewModelFactory;
import com.rennevex.parrotone.ui.contacts.ContactsViewModel;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsViewModel;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoViewModel;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoViewModelProvider;
import com.rennevex.parrotone.ui.conversation.ConversationViewModel;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsProvider;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsViewModel;
import com.rennevex.parrotone.ui.crop.CropComponent;
import com.rennevex.parrotone.ui.crop.CropImageProvider;
import com.rennevex.parrotone.ui.crop.CropViewModel;
import com.rennevex.parrotone.ui.deepLink.DeepLinkViewModel;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryProvider;
import com.rennevex.parrotone.ui.dictionary.DictionaryViewModel;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsProvider;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsViewModel;
import com.rennevex.parrotone.ui.group.GroupViewModel;
import com.rennevex.parrotone.ui.image.ImageDetailsFactory;
import com.rennevex.parrotone.ui.image.ImageViewModel;
import com.rennevex.parrotone.ui.main.MainActivityViewModel;
import com.rennevex.parrotone.ui.messages.MessagesFragmentViewModel;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageViewModel;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationViewModel;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerFactory;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodeViewModel;
import com.rennevex.parrotone.ui.post.create.PostCreateViewModel;
import com.rennevex.parrotone.ui.post.details.PostDetailsViewModel;
import com.rennevex.parrotone.ui.premium.PremiumViewModel;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumViewModel;
import com.rennevex.parrotone.ui.profile.ProfileViewModel;
import com.rennevex.parrotone.ui.profile.info.ProfileInfoViewModel;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsViewModel;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesViewModel;
import com.rennevex.parrotone.ui.profile.notifications.ProfileNotificationsViewModel;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosViewModel;
import com.rennevex.parrotone.ui.profile.themes.ThemesViewModel;
import com.rennevex.parrotone.base.SearchViewModel;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel;
import com.rennevex.parrotone.ui.search.settings.sort.map.SortMapViewModel;
import com.rennevex.parrotone.ui.settings.SettingsViewModel;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivity;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivityComponent;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivityInjector;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivityViewModel;
import com.rennevex.parrotone.ui.settings.credibility.CredibilityViewModel;
import com.rennevex.parrotone.ui.settings.credibility.email.CredibilityEmailViewModel;
import com.rennevex.parrotone.ui.settings.notifications.NotificationSettingsViewModel;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordViewModel;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordViewModel;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsViewModel;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsViewModelProvider;
import com.rennevex.parrotone.ui.sign.RegisterViewModel;
import com.rennevex.parrotone.ui.sign.mail.MailRegisterViewModel;
import com.rennevex.parrotone.ui.sign.mail.up.EmailSignUpViewModel;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationFactory;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationViewModel;
import com.rennevex.parrotone.ui.status.EditStatusViewModel;
import com.rennevex.parrotone.ui.userWall.UserWallViewModel;
import com.rennevex.parrotone.ui.wall.WallComponent;
import com.rennevex.parrotone.ui.wall.WallFragmentViewModel;
import com.rennevex.parrotone.ui.webview.WebViewFactory;
import com.rennevex.parrotone.ui.webview.WebViewModel;
import com.rennevex.parrotone.ui.words.WordsViewModel;
import com.rennevex.parrotone.usecase.BlockedUserUnblocker;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/**
 * Holds the Provider fields and the AppModule as shared state for both the top-level helpers and
 * the BlockedListActivity component.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Each Provider field below backs one entry in viewModelFactories(). ViewModels that come from
   * static getInstance() or create() providers have no field here.
   */
  private Provider<PostDetailsViewModel> postDetails;

  private Provider<PostCreateViewModel> createPostFactory;

  /**
   * Read on every dataSource() call, so each call passes whatever instance this provider hands out
   * into AppModule.
   */
  private Provider<DataSourceImpl> dataSourceImplProvider;

  private Provider<SettingsViewModel> settings;

  private Provider<ProfileInfoViewModel> profileInfo;

  private Provider<ConversationViewModel> conversation;

  private Provider<ChangePasswordViewModel> changePasswordFactory;

  private Provider<EditPhotosViewModel> photosFactory;

  private Provider<NotificationSettingsViewModel> notificationSettings;

  private Provider<ResetPasswordViewModel> passwordReset;

  /**
   * Factory for the crop subcomponent; it is held here but is not an entry in the ViewModel map.
   */
  private Provider<CropComponent.Factory> cropComponentFactoryProvider;

  private Provider<CredibilityViewModel> credibility;

  private Provider<CredibilityEmailViewModel> credibilityEmail;

  private Provider<ThemesViewModel> themes;

  private Provider<ProfileNotificationsViewModel> profileNotifications;

  private Provider<MainActivityViewModel> main;

  private Provider<ContactsViewModel> contacts;

  private Provider<MyActivitiesViewModel> myActivities;

  private Provider<NewMessageViewModel> newMessage;

  private Provider<BlockedListActivityViewModel> blockedList;

  private Provider<MessagesFragmentViewModel> messages;

  private Provider<UserWallViewModel> userWall;

  private Provider<ParrotConversationViewModel> parrotConversation;

  private Provider<PremiumViewModel> premium;

  private Provider<WallFragmentViewModel> wall;

  private Provider<BuyPremiumViewModel> buyPremium;

  private Provider<WordsViewModel> words;

  private Provider<ProfileViewModel> profile;

  private Provider<DeepLinkViewModel> deepLink;

  private Provider<RegisterViewModel> sign;

  private Provider<GroupViewModel> group;

  private Provider<PhoneSignUpViewModel> phoneSignUp;

  private Provider<SearchViewModel> search;

  private Provider<EmailSignUpViewModel> mailSignUp;

  private Provider<SearchSettingsViewModel> searchSettings;

  private Provider<MailRegisterViewModel> mailSignIn;

  private Provider<SortMapViewModel> sortMap;

  private Provider<ProfileCompletionViewModel> completeProfile;

  private Provider<EditStatusViewModel> status;

  private Provider<LikesOrObservationsViewModel> likesOrObservations;

  /**
   * Factory for the wall subcomponent; like the crop factory, it is kept apart from the ViewModel
   * map.
   */
  private Provider<WallComponent.Factory> wallComponentFactoryProvider;

  private Provider<ContactDetailsViewModel> contactDetails;

  /**
   * Module instance handed to every AppModule provide call in the helpers below, so each binding
   * uses this same module object.
   */
  private final AppModule app;

  /**
   * Component for BlockedListActivity. As an inner class it reaches the enclosing component's map,
   * injectors, repositories and ViewModelFactory.
   */
  private final class BlockedListInjector implements BlockedListActivityComponent {
    /**
     * The activity argument is not stored; injection works only on the instance passed to
     * inject().
     */
    private BlockedListInjector(BlockedListActivity activity) {}

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Builds a new dispatcher on each call from the enclosing component's injector factory map,
      // with an empty map as the second argument.
      return DispatchingAndroidInjector_Factory.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private BlockedUserUnblocker createPresenter() {
      // Builds a new BlockedUserUnblocker per call, backed by the enclosing component's sync
      // repository, so each injected activity gets its own instance.
      return new BlockedUserUnblocker(AppComponentImpl.this.createSyncRepository());
    }

    private BlockedListActivity injectActivity(BlockedListActivity instance) {
      // The support fragment injector comes from this component, while the framework one on the
      // next line comes from the enclosing component. Swapping them would change which map
      // supplies fragment injection.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      // Gives the activity a ViewModelFactory backed by the same shared Provider fields, so its
      // BlockedListActivityViewModel comes from the blockedList provider.
      BlockedListActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      // The unblock use case is injected last. These injections are independent assignments, so
      // their order has no effect on which objects are set.
      BlockedListActivityInjector.injectMarkUnblocked(instance, createPresenter());
      return instance;
    }

    @Override
    public void inject(BlockedListActivity activity) {
      injectActivity(activity);
    }
  }

  // ViewModel providers keyed by their class, consumed by ViewModelFactory.
  @SuppressWarnings({"unchecked", "rawtypes"})
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelFactories() {
    // Sized for exactly 51 entries, which matches the number of put calls below, so adding a
    // ViewModel means updating this count too. The raw Provider casts are needed because
    // Provider<SubType> is not a Provider<ViewModel> in Java generics; they hold at runtime
    // because every key is the class its provider produces. Each field is read at call time, so a
    // field that is still unassigned enters the map as null.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(51)
        .put(MainActivityViewModel.class, (Provider) main)
        .put(ContactsViewModel.class, (Provider) contacts)
        .put(MessagesFragmentViewModel.class, (Provider) messages)
        .put(WallFragmentViewModel.class, (Provider) wall)
        .put(ProfileViewModel.class, (Provider) profile)
        .put(RegisterViewModel.class, (Provider) sign)
        .put(PhoneSignUpViewModel.class, (Provider) phoneSignUp)
        .put(EmailSignUpViewModel.class, (Provider) mailSignUp)
        .put(MailRegisterViewModel.class, (Provider) mailSignIn)
        .put(MailVerificationViewModel.class, (Provider) MailVerificationFactory.getInstance())
        .put(CountryCodeViewModel.class, (Provider) CountryCodePickerFactory.getInstance())
        .put(CompleteProfileInformationViewModel.class, (Provider) CompleteProfileInformationViewModelFactory.getInstance())
        .put(ProfileCompletionViewModel.class, (Provider) completeProfile)
        .put(WebViewModel.class, (Provider) WebViewFactory.getInstance())
        .put(CropViewModel.class, (Provider) CropImageProvider.getInstance())
        .put(EditStatusViewModel.class, (Provider) status)
        .put(ContactDetailsViewModel.class, (Provider) contactDetails)
        .put(PostDetailsViewModel.class, (Provider) postDetails)
        .put(PostCreateViewModel.class, (Provider) createPostFactory)
        .put(SettingsViewModel.class, (Provider) settings)
        .put(ProfileInfoViewModel.class, (Provider) profileInfo)
        .put(ConversationViewModel.class, (Provider) conversation)
        .put(ChangePasswordViewModel.class, (Provider) changePasswordFactory)
        .put(EditPhotosViewModel.class, (Provider) photosFactory)
        .put(NotificationSettingsViewModel.class, (Provider) notificationSettings)
        .put(ResetPasswordViewModel.class, (Provider) passwordReset)
        .put(SoundSettingsViewModel.class, (Provider) SoundSettingsViewModelProvider.create())
        .put(CredibilityViewModel.class, (Provider) credibility)
        .put(CredibilityEmailViewModel.class, (Provider) credibilityEmail)
        .put(DictionaryViewModel.class, (Provider) DictionaryRepositoryProvider.getInstance())
        .put(DictionaryDetailsViewModel.class, (Provider) DictionaryDetailsProvider.getInstance())
        .put(CommentsViewModel.class, (Provider) CommentsViewModelProvider.getInstance())
        .put(ThemesViewModel.class, (Provider) themes)
        .put(ProfileNotificationsViewModel.class, (Provider) profileNotifications)
        .put(MyActivitiesViewModel.class, (Provider) myActivities)
        .put(ConversationDetailsViewModel.class, (Provider) ConversationDetailsProvider.getInstance())
        .put(ImageViewModel.class, (Provider) ImageDetailsFactory.getInstance())
        .put(NewMessageViewModel.class, (Provider) newMessage)
        .put(BlockedListActivityViewModel.class, (Provider) blockedList)
        .put(ContactDetailsInfoViewModel.class, (Provider) ContactDetailsInfoViewModelProvider.getInstance())
        .put(UserWallViewModel.class, (Provider) userWall)
        .put(ParrotConversationViewModel.class, (Provider) parrotConversation)
        .put(PremiumViewModel.class, (Provider) premium)
        .put(BuyPremiumViewModel.class, (Provider) buyPremium)
        .put(WordsViewModel.class, (Provider) words)
        .put(DeepLinkViewModel.class, (Provider) deepLink)
        .put(GroupViewModel.class, (Provider) group)
        .put(SearchViewModel.class, (Provider) search)
        .put(SearchSettingsViewModel.class, (Provider) searchSettings)
        .put(SortMapViewModel.class, (Provider) sortMap)
        .put(LikesOrObservationsViewModel.class, (Provider) likesOrObservations)
        .build();
  }

  /**
   * Gets an implementation from dataSourceImplProvider and lets AppModule decide what DataSource
   * to expose for it.
   */
  private DataSource dataSource() {
    return AppModule_ProvideDataSourceFactory.provideDataSource(app, dataSourceImplProvider.get());
  }

  /**
   * Wraps a newly built ContextRepositoryImpl through AppModule, so the implementation is created
   * on every call and shared only if AppModule returns a cached value.
   */
  private ContextRepository contextRepository() {
    return AppModule_ProvideContextRepositoryFactory.provideContextRepository(app, contextRepositoryImpl());
  }

  private ContextRepositoryImpl contextRepositoryImpl() {
    // Takes a fresh value from contextProvider each time, so the repository reflects whatever that
    // provider currently supplies.
    return new ContextRepositoryImpl(contextProvider.get());
  }

  private SessionRepository sessionRepository() {
    // Same pattern as dataSource(): it gets the session implementation from its provider and hands
    // it to AppModule together with the module instance.
    return AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(app, sessionRepositoryImplProvider.get());
  }

  private RemoteRepository remoteRepository() {
    // Like sessionRepository(), it gets the remote implementation from its provider and passes it
    // through AppModule.
    return AppModule_ProvideRemoteRepositoryFactory.provideRemoteRepository(app, remoteRepositoryImplProvider.get());
  }

  private ViewModelFactory viewModelFactory() {
    // Rebuilds the full 51-entry map on each call, so every factory is a new object, while the
    // Provider objects inside it are the same shared fields.
    return new ViewModelFactory(viewModelFactories());
  }
}
