/*
 * Builds the application's object graph. initialize first gives each screen, fragment or receiver
 * scope its own Provider, whose get() returns a new builder object on every call. It then chains
 * the shared data providers that those scopes draw on. The database, context, preferences, Gson
 * and the four DAOs are wrapped in DoubleCheck, so the first get() creates the instance and every
 * later get() returns that same one. The content resolver, permission and repository providers are
 * left unwrapped. The data chain has to be built in dependency order: the App instance feeds the
 * context, the context feeds the database and the permission checker, the database feeds each DAO,
 * and the checker and context feed the repositories.
 */
package com.rennevex.parrotone.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.database.dao.CacheDao;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.EntryDao;
import com.rennevex.parrotone.notifications.PermissionChecker;
import com.rennevex.parrotone.permission.PermissionChecker_Factory;
import com.rennevex.parrotone.permission.Permissions;
import com.rennevex.parrotone.mapper.ConversationRepository;
import com.rennevex.parrotone.repository.ConversationRepository_Factory;
import com.rennevex.parrotone.mapper.RecipientDataSource;
import com.rennevex.parrotone.mapper.RecipientRepository;
import com.rennevex.parrotone.repository.RecipientRepository_Factory;
import com.rennevex.parrotone.repository.RecipientSource;
import com.rennevex.parrotone.ui.comments.CommentsSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.AddressSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompanyInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.ContactInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.PersonInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.PhotoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.SummarySubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.VerificationSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationSubcomponent;
import com.rennevex.parrotone.ui.contacts.ContactsSubcomponent;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsSubcomponent;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoComponent;
import com.rennevex.parrotone.ui.conversation.SmsConversationComponent;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsComponent;
import com.rennevex.parrotone.ui.crop.CropImageComponent;
import com.rennevex.parrotone.ui.deepLink.DeepLinkCatcherComponent;
import com.rennevex.parrotone.ui.deepLink.DeepLinkResolver;
import com.rennevex.parrotone.ui.dictionary.DictionaryComponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryComponent;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsComponent;
import com.rennevex.parrotone.ui.group.GroupComponent;
import com.rennevex.parrotone.ui.image.ImageDetailsSubcomponent;
import com.rennevex.parrotone.ui.main.MainActivitySubcomponent;
import com.rennevex.parrotone.ui.messages.MessagesSubcomponent;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageSubcomponent;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationSubcomponent;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerComponent;
import com.rennevex.parrotone.ui.post.create.CreatePostSubcomponent;
import com.rennevex.parrotone.ui.post.details.PostDetailsSubcomponent;
import com.rennevex.parrotone.ui.premium.PremiumOverviewSubcomponent;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumSubcomponent;
import com.rennevex.parrotone.ui.profile.ProfileFragmentMembersInjector;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationMembersInjector;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsMembersInjector;
import com.rennevex.parrotone.ui.profile.likesOrObservations.UserListMembersInjector;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesMembersInjector;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivityComponent;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosSubcomponent;
import com.rennevex.parrotone.ui.profile.photos.PhotoGallerySubcomponent;
import com.rennevex.parrotone.ui.profile.photos.PhotoSourceSubcomponent;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesComponent;
import com.rennevex.parrotone.ui.search.SearchFragmentSubcomponent;
import com.rennevex.parrotone.ui.search.settings.FilterActivityComponent;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivityComponent;
import com.rennevex.parrotone.ui.search.settings.SortActivityComponent;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivityComponent;
import com.rennevex.parrotone.ui.settings.SettingsActivityComponent;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivityComponent;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivityComponent;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneInjectorSubcomponent;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.SignActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.mail.in.PasswordSignInSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.in.SignInByMailSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.AccountTypeSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.CredentialsSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.PasswordSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.UsernameSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.CredentialsSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneAccountSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneNumberSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PinSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.UsernameSubcomponent;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationSubcomponent;
import com.rennevex.parrotone.ui.status.EditStatusSubcomponent;
import com.rennevex.parrotone.ui.userWall.UserWallSubcomponent;
import com.rennevex.parrotone.ui.wall.WallDialogSubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragmentSubcomponent;
import com.rennevex.parrotone.ui.wall.WallListSubcomponent;
import com.rennevex.parrotone.ui.wall.WallSheetSubcomponent;
import com.rennevex.parrotone.ui.webview.WebViewSubcomponent;
import com.rennevex.parrotone.ui.words.WordsManagerSubcomponent;
import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

/**
 * Every provider is a plain mutable field rather than a final one because initialize assigns them
 * after the object exists. A field read before initialize has run is still null, so lookups
 * through this component are only valid once initialize has returned.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Hands out builders for the mail sign-in scope; it is filled by a provider in initialize that
   * returns a new SignInByMailComponentBuilder per call.
   */
  private Provider<SignInByMailSubcomponent.SignInByMailSubcomponentBuilder> signInByMailInjectorProvider;

  /**
   * Source of builders for the search fragment scope; each get() yields a fresh
   * SearchFragmentInjectorFactory.
   */
  private Provider<SearchFragmentSubcomponent.Builder> searchInjectorProvider;

  private Provider<PasswordSignInSubcomponent.PasswordSignInSubcomponentBuilder> passwordSignInInjectorProvider;

  /**
   * Search settings, filter, sort and sort-map each get their own provider field, so each of those
   * screens builds an independent subcomponent.
   */
  private Provider<SearchSettingsActivityComponent.SearchSettingsActivityComponentBuilder> searchSettingsInjectorProvider;

  private Provider<MailVerificationSubcomponent.Builder> mailVerificationInjectorProvider;

  private Provider<FilterActivityComponent.FilterActivityComponentBuilder> filterInjectorProvider;

  /**
   * The type parameter here is CountryCodePickerSubcomponent itself, not a separate Builder type,
   * and the provider returns a CountryCodePickerComponentBuilder for it.
   */
  private Provider<CountryCodePickerComponent.CountryCodePickerSubcomponent> countryCodePickerInjectorProvider;

  private Provider<SortActivityComponent.SortActivityComponentBuilder> sortInjectorProvider;

  /**
   * The complete-profile flow is split into one provider per step (information, the profile
   * screen, person, company, contact, address, photo, summary, verification), all filled in
   * initialize.
   */
  private Provider<CompleteProfileInformationSubcomponent.Builder> completeProfileInformationInjectorProvider;

  private Provider<SearchSortMapActivityComponent.SearchSortMapActivityComponentBuilder> searchSortMapInjectorProvider;

  private Provider<CompleteProfileSubcomponent.Builder> completeProfileInjectorProvider;

  private Provider<LikesOrObservationsMembersInjector.Builder> likesOrObservationsInjectorProvider;

  private Provider<PersonInfoSubcomponent.Builder> personInfoInjectorProvider;

  private Provider<UserListMembersInjector.Builder> userListInjectorProvider;

  private Provider<CompanyInfoSubcomponent.Builder> companyInfoInjectorProvider;

  /**
   * Wraps the App instance passed to initialize. It is the root of the data chain: context, shared
   * preferences and everything below them are derived from it.
   */
  private Provider<App> appProvider;

  private Provider<ContactInfoSubcomponent.Builder> contactInfoInjectorProvider;

  /**
   * Cached through DoubleCheck, so every consumer of Context in this graph receives the one object
   * produced from the App on first use.
   */
  private Provider<Context> contextProvider;

  private Provider<AddressSubcomponent.Builder> addressInjectorProvider;

  /**
   * Single database instance for the graph; each DAO provider below is derived from this same
   * provider, so all DAOs come from one database object.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<PhotoSubcomponent.Builder> photoInjectorProvider;

  /**
   * Cached DAO derived from appDatabaseProvider. Its first get() forces the database to be created
   * if no other DAO has done so yet.
   */
  private Provider<EntryDao> entryDaoProvider;

  private Provider<SummarySubcomponent.Builder> summaryInjectorProvider;

  /**
   * Cached preferences built from the App provider directly rather than from contextProvider.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<VerificationSubcomponent.Builder> verificationInjectorProvider;

  /**
   * Cached Gson converter; its factory takes only the module, so it has no dependency on the App
   * or the database.
   */
  private Provider<Gson> gsonProvider;

  private Provider<WebViewSubcomponent.Builder> webViewInjectorProvider;

  private Provider<ContactDao> contactDaoProvider;

  private Provider<CropImageComponent.CropImageComponentBuilder> cropImageInjectorProvider;

  /**
   * Unlike its neighbours this field has no Provider suffix, but it is filled the same way as the
   * other DAO providers, from the shared database provider.
   */
  private Provider<CacheDao> cacheDao;

  private Provider<EditStatusSubcomponent.Builder> editStatusInjectorProvider;

  /**
   * Not cached: every get() calls back into the module factory with the current context rather
   * than reusing an earlier resolver.
   */
  private Provider<ContentResolver> contentResolverProvider;

  private Provider<ContactDetailsSubcomponent.Builder> contactDetailsInjectorProvider;

  private Provider<ConversationDao> conversationDaoProvider;

  private Provider<PostDetailsSubcomponent.Builder> postDetailsInjectorProvider;

  /**
   * Built from contextProvider alone and not cached; it is the input to permissionsProvider below.
   */
  private Provider<PermissionChecker> permissionCheckerProvider;

  private Provider<CreatePostSubcomponent.Builder> createPostInjectorProvider;

  /**
   * Permissions provider built by the app module on top of permissionCheckerProvider. Both
   * repository providers depend on it, so a change to its type affects both chains.
   */
  private Provider<Permissions> permissionsProvider;

  private Provider<SettingsActivityComponent.SettingsActivityComponentBuilder> settingsInjectorProvider;

  /**
   * Repository created from the context and the permissions provider; it exists to feed
   * recipientSourceProvider.
   */
  private Provider<RecipientRepository> recipientRepositoryProvider;

  private Provider<ProfileInformationMembersInjector.ProfileInformationMembersInjectorBuilder> profileInformationInjectorProvider;

  /**
   * What consumers ask for when they need recipients: the module wraps recipientRepositoryProvider
   * into this source type.
   */
  private Provider<RecipientSource> recipientSourceProvider;

  private Provider<SmsConversationComponent.SmsConversationComponentBuilder> smsConversationInjectorProvider;

  /**
   * Repository created from the context and permissionsProvider; it is the input to
   * recipientDataSourceProvider.
   */
  private Provider<ConversationRepository> conversationRepositoryProvider;

  private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordInjectorProvider;

  /**
   * Data-source view over conversationRepositoryProvider, built by a module factory in the last
   * step of initialize.
   */
  private Provider<RecipientDataSource> recipientDataSourceProvider;

  private Provider<EditPhotosSubcomponent.Builder> editPhotosInjectorProvider;

  private Provider<PhotoSourceSubcomponent.Builder> photoSourceInjectorProvider;

  private Provider<PhotoGallerySubcomponent.Builder> photoGalleryInjectorProvider;

  private Provider<NotificationsSettingsActivitySubcomponent.Builder> notificationsSettingsInjectorProvider;

  /**
   * Despite its name, this field supplies builders for the Firebase service scope; get() returns a
   * new FirebaseServiceInjectorFactory.
   */
  private Provider<FirebaseServiceSubcomponent.Builder> chatStateProvider;

  private Provider<ResetPasswordActivitySubcomponent.Builder> resetPasswordInjectorProvider;

  private Provider<DeepLinkResolver> deepLinkResolverProvider;

  /**
   * Despite its name, this field supplies builders for the messaging receiver scope; get() returns
   * a new MessagingReceiverInjectorFactory.
   */
  private Provider<MessagingReceiverSubcomponent.Builder> chatListProvider;

  private Provider<SmsReceiverSubcomponent.Builder> smsReceiverInjectorProvider;

  /**
   * Fills every provider field, first the per-scope builder providers and then the data chain. The
   * builder providers capture nothing from the parameters, so their order among themselves does
   * not matter. The data chain must stay in the order written, because later lines read fields
   * that earlier lines assign. appModuleParam and databaseModuleParam are handed to each module
   * factory they back, and appParam becomes the root App instance.
   */
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam, final StorageModule storageModuleParam, final DatabaseModule databaseModuleParam, final App appParam) {
    // Each provider of this kind is an anonymous class whose get() allocates a new builder. It is
    // not wrapped in DoubleCheck, so two get() calls return two separate builder objects and state
    // set on one builder cannot leak into the other.
    this.chatStateProvider = new Provider<FirebaseServiceSubcomponent.Builder>() {
      @Override
      public FirebaseServiceSubcomponent.Builder get() {
        return new FirebaseServiceInjectorFactory();
      }};
    this.chatListProvider = new Provider<MessagingReceiverSubcomponent.Builder>() {
      @Override
      public MessagingReceiverSubcomponent.Builder get() {
        return new MessagingReceiverInjectorFactory();
      }};
    // The SMS receiver, data receiver and generic receiver scopes follow the same pattern: a new
    // builder object on every get().
    this.smsReceiverInjectorProvider = new Provider<SmsReceiverSubcomponent.Builder>() {
      @Override
      public SmsReceiverSubcomponent.Builder get() {
        return new SmsReceiverInjectorFactory();
      }};
    this.activityInjectorProvider = new Provider<DataReceiverSubcomponent.Builder>() {
      @Override
      public DataReceiverSubcomponent.Builder get() {
        return new DataReceiverInjectorFactory();
      }};
    this.receiverInjectorProvider = new Provider<ReceiverSubcomponent.Builder>() {
      @Override
      public ReceiverSubcomponent.Builder get() {
        return new ReceiverInjectorFactory();
      }};
    // From here to the profile fragment, the main activity and its tab fragments (contacts,
    // messages, wall and its sheet, dialog and list, profile) each get a provider returning a new
    // builder.
    this.mainActivityInjectorProvider = new Provider<MainActivitySubcomponent.Builder>() {
      @Override
      public MainActivitySubcomponent.Builder get() {
        return new MainActivityInjectorFactory();
      }};
    this.contactsInjectorProvider = new Provider<ContactsSubcomponent.Builder>() {
      @Override
      public ContactsSubcomponent.Builder get() {
        return new ContactsFragmentInjectorFactory();
      }};
    this.messagesProvider = new Provider<MessagesSubcomponent.Builder>() {
      @Override
      public MessagesSubcomponent.Builder get() {
        return new MessagesFragmentInjectorFactory();
      }};
    this.wallProvider = new Provider<WallFragmentSubcomponent.Builder>() {
      @Override
      public WallFragmentSubcomponent.Builder get() {
        return new WallFragmentInjectorFactory();
      }};
    // The wall sheet, dialog and list providers return builder classes named WallEdit, WallDetail
    // and WallSection respectively; the class names differ from the field names, so go by the
    // constructor called when tracing a scope.
    this.wallSheetInjectorProvider = new Provider<WallSheetSubcomponent.Builder>() {
      @Override
      public WallSheetSubcomponent.Builder get() {
        return new WallEditInjectorFactory();
      }};
    this.wallDialogInjectorProvider = new Provider<WallDialogSubcomponent.Builder>() {
      @Override
      public WallDialogSubcomponent.Builder get() {
        return new WallDetailInjectorFactory();
      }};
    this.wallListInjectorProvider = new Provider<WallListSubcomponent.Builder>() {
      @Override
      public WallListSubcomponent.Builder get() {
        return new WallSectionInjectorFactory();
      }};
    this.profileFragmentInjectorProvider = new Provider<ProfileFragmentMembersInjector.ProfileFragmentMembersInjectorBuilder>() {
      @Override
      public ProfileFragmentMembersInjector.ProfileFragmentMembersInjectorBuilder get() {
        return new ProfileFragmentInjectorFactory();
      }};
    // The sign activity and the phone sign-up steps follow. For the phone steps the returned
    // builder class names do not line up with the step names; for example the pin provider returns
    // SignByPhoneNumberFragmentComponentBuilder, so match them by the constructor called here.
    this.signActivityInjectorProvider = new Provider<SignActivitySubcomponent.Builder>() {
      @Override
      public SignActivitySubcomponent.Builder get() {
        return new SignActivityInjectorFactory();
      }};
    this.signByPhoneInjectorProvider = new Provider<SignByPhoneSubcomponent.SignByPhoneSubcomponentBuilder>() {
      @Override
      public SignByPhoneSubcomponent.SignByPhoneSubcomponentBuilder get() {
        return new SignByPhoneComponentBuilder();
      }};
    this.phoneNumberInjectorProvider = new Provider<PhoneNumberSubcomponent.PhoneNumberSubcomponentBuilder>() {
      @Override
      public PhoneNumberSubcomponent.PhoneNumberSubcomponentBuilder get() {
        return new SignByPhoneCodeFragmentComponentBuilder();
      }};
    this.pinInjectorProvider = new Provider<PinSubcomponent.PinSubcomponentBuilder>() {
      @Override
      public PinSubcomponent.PinSubcomponentBuilder get() {
        return new SignByPhoneNumberFragmentComponentBuilder();
      }};
    this.phoneAccountInjectorProvider = new Provider<PhoneAccountSubcomponent.PhoneAccountSubcomponentBuilder>() {
      @Override
      public PhoneAccountSubcomponent.PhoneAccountSubcomponentBuilder get() {
        return new SignByPhoneCountryFragmentComponentBuilder();
      }};
    this.usernameInjectorProvider = new Provider<UsernameSubcomponent.UsernameSubcomponentBuilder>() {
      @Override
      public UsernameSubcomponent.UsernameSubcomponentBuilder get() {
        return new SignByPhoneDetailFragmentComponentBuilder();
      }};
    this.credentialsInjectorProvider = new Provider<CredentialsSubcomponent.CredentialsSubcomponentBuilder>() {
      @Override
      public CredentialsSubcomponent.CredentialsSubcomponentBuilder get() {
        return new SignByPhoneFragmentComponentBuilder();
      }};
    // Mail sign-up scopes: the flow itself plus its password, account-type, username and
    // credentials steps, each returning a new builder.
    this.signUpByMailInjectorProvider = new Provider<SignUpByMailSubcomponent.SignUpByMailSubcomponentBuilder>() {
      @Override
      public SignUpByMailSubcomponent.SignUpByMailSubcomponentBuilder get() {
        return new SignUpByMailComponentBuilder();
      }};
    this.passwordSignUpInjectorProvider = new Provider<PasswordSignUpSubcomponent.PasswordSignUpSubcomponentBuilder>() {
      @Override
      public PasswordSignUpSubcomponent.PasswordSignUpSubcomponentBuilder get() {
        return new SignUpByMailPasswordFragmentComponentBuilder();
      }};
    this.accountTypeSignUpInjectorProvider = new Provider<AccountTypeSignUpSubcomponent.AccountTypeSignUpSubcomponentBuilder>() {
      @Override
      public AccountTypeSignUpSubcomponent.AccountTypeSignUpSubcomponentBuilder get() {
        return new SignUpByMailEmailFragmentComponentBuilder();
      }};
    this.usernameSignUpInjectorProvider = new Provider<UsernameSignUpSubcomponent.UsernameSignUpSubcomponentBuilder>() {
      @Override
      public UsernameSignUpSubcomponent.UsernameSignUpSubcomponentBuilder get() {
        return new SignUpByMailDetailFragmentComponentBuilder();
      }};
    this.credentialsSignUpInjectorProvider = new Provider<CredentialsSignUpSubcomponent.CredentialsSignUpSubcomponentBuilder>() {
      @Override
      public CredentialsSignUpSubcomponent.CredentialsSignUpSubcomponentBuilder get() {
        return new SignUpByMailFragmentComponentBuilder();
      }};
    // Mail sign-in and its password step, then mail verification; all of them are unscoped
    // factories creating a builder per call.
    this.signInByMailInjectorProvider = new Provider<SignInByMailSubcomponent.SignInByMailSubcomponentBuilder>() {
      @Override
      public SignInByMailSubcomponent.SignInByMailSubcomponentBuilder get() {
        return new SignInByMailComponentBuilder();
      }};
    this.passwordSignInInjectorProvider = new Provider<PasswordSignInSubcomponent.PasswordSignInSubcomponentBuilder>() {
      @Override
      public PasswordSignInSubcomponent.PasswordSignInSubcomponentBuilder get() {
        return new SignInByMailFragmentComponentBuilder();
      }};
    this.mailVerificationInjectorProvider = new Provider<MailVerificationSubcomponent.Builder>() {
      @Override
      public MailVerificationSubcomponent.Builder get() {
        return new MailVerificationComponentBuilder();
      }};
    // The returned CountryCodePickerComponentBuilder must implement the
    // CountryCodePickerSubcomponent type named in the Provider's type parameter.
    this.countryCodePickerInjectorProvider = new Provider<CountryCodePickerComponent.CountryCodePickerSubcomponent>() {
      @Override
      public CountryCodePickerComponent.CountryCodePickerSubcomponent get() {
        return new CountryCodePickerComponentBuilder();
      }};
    this.completeProfileInformationInjectorProvider = new Provider<CompleteProfileInformationSubcomponent.Builder>() {
      @Override
      public CompleteProfileInformationSubcomponent.Builder get() {
        return new CompleteProfileInformationComponentBuilder();
      }};
    // Complete-profile step providers. Several return builder classes whose names differ from the
    // step they serve; for example companyInfoInjectorProvider returns a
    // BirthdayStepSubcomponentBuilder and photoInjectorProvider a VerifyStepSubcomponentBuilder.
    this.completeProfileInjectorProvider = new Provider<CompleteProfileSubcomponent.Builder>() {
      @Override
      public CompleteProfileSubcomponent.Builder get() {
        return new CompleteProfileActivitySubcomponentBuilder();
      }};
    this.personInfoInjectorProvider = new Provider<PersonInfoSubcomponent.Builder>() {
      @Override
      public PersonInfoSubcomponent.Builder get() {
        return new CompleteProfileInfoSubcomponentBuilder();
      }};
    this.companyInfoInjectorProvider = new Provider<CompanyInfoSubcomponent.Builder>() {
      @Override
      public CompanyInfoSubcomponent.Builder get() {
        return new BirthdayStepSubcomponentBuilder();
      }};
    this.contactInfoInjectorProvider = new Provider<ContactInfoSubcomponent.Builder>() {
      @Override
      public ContactInfoSubcomponent.Builder get() {
        return new CompleteProfileActivitySubcomponentBuilder2();
      }};
    this.addressInjectorProvider = new Provider<AddressSubcomponent.Builder>() {
      @Override
      public AddressSubcomponent.Builder get() {
        return new CompleteProfileSubcomponentBuilder();
      }};
    this.photoInjectorProvider = new Provider<PhotoSubcomponent.Builder>() {
      @Override
      public PhotoSubcomponent.Builder get() {
        return new VerifyStepSubcomponentBuilder();
      }};
    this.summaryInjectorProvider = new Provider<SummarySubcomponent.Builder>() {
      @Override
      public SummarySubcomponent.Builder get() {
        return new CompleteStepSubcomponentBuilder();
      }};
    this.verificationInjectorProvider = new Provider<VerificationSubcomponent.Builder>() {
      @Override
      public VerificationSubcomponent.Builder get() {
        return new CompleteFragmentSubcomponentBuilder();
      }};
    // Standalone screens (web view, crop image, edit status, contact details, post details, create
    // post) each get a new builder per request.
    this.webViewInjectorProvider = new Provider<WebViewSubcomponent.Builder>() {
      @Override
      public WebViewSubcomponent.Builder get() {
        return new WebViewSubcomponentBuilder();
      }};
    this.cropImageInjectorProvider = new Provider<CropImageComponent.CropImageComponentBuilder>() {
      @Override
      public CropImageComponent.CropImageComponentBuilder get() {
        return new CropImageSubcomponentBuilder();
      }};
    this.editStatusInjectorProvider = new Provider<EditStatusSubcomponent.Builder>() {
      @Override
      public EditStatusSubcomponent.Builder get() {
        return new EditStatusSubcomponentBuilder();
      }};
    this.contactDetailsInjectorProvider = new Provider<ContactDetailsSubcomponent.Builder>() {
      @Override
      public ContactDetailsSubcomponent.Builder get() {
        return new ContactDetailsSubcomponentBuilder();
      }};
    this.postDetailsInjectorProvider = new Provider<PostDetailsSubcomponent.Builder>() {
      @Override
      public PostDetailsSubcomponent.Builder get() {
        return new PostDetailsSubcomponentBuilder();
      }};
    this.createPostInjectorProvider = new Provider<CreatePostSubcomponent.Builder>() {
      @Override
      public CreatePostSubcomponent.Builder get() {
        return new CreatePostSubcomponentBuilder();
      }};
    // The settings screen, profile information and SMS conversation scopes follow, each built the
    // same way.
    this.settingsInjectorProvider = new Provider<SettingsActivityComponent.SettingsActivityComponentBuilder>() {
      @Override
      public SettingsActivityComponent.SettingsActivityComponentBuilder get() {
        return new SettingsSubcomponentBuilder();
      }};
    this.profileInformationInjectorProvider = new Provider<ProfileInformationMembersInjector.ProfileInformationMembersInjectorBuilder>() {
      @Override
      public ProfileInformationMembersInjector.ProfileInformationMembersInjectorBuilder get() {
        return new ProfileInformationSubcomponentBuilder();
      }};
    this.smsConversationInjectorProvider = new Provider<SmsConversationComponent.SmsConversationComponentBuilder>() {
      @Override
      public SmsConversationComponent.SmsConversationComponentBuilder get() {
        return new SmsConversationSubcomponentBuilder();
      }};
    // Account and settings sub-screens (change password, photo editing, gallery and source,
    // notification settings, reset password, sound) return builder classes with an Impl suffix,
    // one new object per get().
    this.changePasswordInjectorProvider = new Provider<ChangePasswordActivitySubcomponent.Builder>() {
      @Override
      public ChangePasswordActivitySubcomponent.Builder get() {
        return new ChangePasswordSubcomponentBuilderImpl();
      }};
    this.editPhotosInjectorProvider = new Provider<EditPhotosSubcomponent.Builder>() {
      @Override
      public EditPhotosSubcomponent.Builder get() {
        return new EditPhotosSubcomponentBuilderImpl();
      }};
    this.photoSourceInjectorProvider = new Provider<PhotoSourceSubcomponent.Builder>() {
      @Override
      public PhotoSourceSubcomponent.Builder get() {
        return new PhotoSourceSubcomponentBuilderImpl();
      }};
    this.photoGalleryInjectorProvider = new Provider<PhotoGallerySubcomponent.Builder>() {
      @Override
      public PhotoGallerySubcomponent.Builder get() {
        return new PhotoDetailSubcomponentBuilderImpl();
      }};
    this.notificationsSettingsInjectorProvider = new Provider<NotificationsSettingsActivitySubcomponent.Builder>() {
      @Override
      public NotificationsSettingsActivitySubcomponent.Builder get() {
        return new NotificationsSettingsSubcomponentBuilderImpl();
      }};
    this.resetPasswordInjectorProvider = new Provider<ResetPasswordActivitySubcomponent.Builder>() {
      @Override
      public ResetPasswordActivitySubcomponent.Builder get() {
        return new ResetPasswordSubcomponentBuilderImpl();
      }};
    this.soundSettingsInjectorProvider = new Provider<SoundSettingsActivitySubcomponent.Builder>() {
      @Override
      public SoundSettingsActivitySubcomponent.Builder get() {
        return new SoundSettingsSubcomponentBuilderImpl();
      }};
    // Credibility scopes: the overview screen plus the phone fragment, phone activity and email
    // connection, each with its own builder provider.
    this.increaseCredibilityInjectorProvider = new Provider<IncreaseCredibilityActivityComponent.IncreaseCredibilityActivityComponentBuilder>() {
      @Override
      public IncreaseCredibilityActivityComponent.IncreaseCredibilityActivityComponentBuilder get() {
        return new IncreaseCredibilitySubcomponentBuilderImpl();
      }};
    this.connectPhoneFragmentInjectorProvider = new Provider<ConnectPhoneInjectorSubcomponent.Builder>() {
      @Override
      public ConnectPhoneInjectorSubcomponent.Builder get() {
        return new PhoneNumberSubcomponentBuilderImpl();
      }};
    this.connectPhoneActivityInjectorProvider = new Provider<ConnectPhoneActivitySubcomponent.Builder>() {
      @Override
      public ConnectPhoneActivitySubcomponent.Builder get() {
        return new ConnectPhoneSubcomponentBuilderImpl();
      }};
    this.connectEmailInjectorProvider = new Provider<ConnectEmailActivitySubcomponent.Builder>() {
      @Override
      public ConnectEmailActivitySubcomponent.Builder get() {
        return new ConnectEmailSubcomponentBuilderImpl();
      }};
    // Dictionary scopes: the repository, the list screen and the details screen each get an
    // independent builder per call.
    this.dictionaryRepositoryInjectorProvider = new Provider<DictionaryRepositoryComponent.DictionaryRepositoryComponentBuilder>() {
      @Override
      public DictionaryRepositoryComponent.DictionaryRepositoryComponentBuilder get() {
        return new DictionaryRepositorySubcomponentBuilderImpl();
      }};
    this.dictionaryInjectorProvider = new Provider<DictionaryComponent.DictionaryComponentBuilder>() {
      @Override
      public DictionaryComponent.DictionaryComponentBuilder get() {
        return new DictionarySubcomponentBuilderImpl();
      }};
    this.dictionaryDetailsInjectorProvider = new Provider<DictionaryDetailsComponent.DictionaryDetailsComponentBuilder>() {
      @Override
      public DictionaryDetailsComponent.DictionaryDetailsComponentBuilder get() {
        return new DictionaryDetailsSubcomponentBuilderImpl();
      }};
    this.commentsInjectorProvider = new Provider<CommentsSubcomponent.Builder>() {
      @Override
      public CommentsSubcomponent.Builder get() {
        return new CommentsSubcomponentBuilderImpl();
      }};
    // Like the country picker, the color themes and notifications providers use the subcomponent
    // type itself as the Provider's type parameter rather than a Builder.
    this.colorThemesInjectorProvider = new Provider<ColorThemesComponent.ColorThemesSubcomponent>() {
      @Override
      public ColorThemesComponent.ColorThemesSubcomponent get() {
        return new ColorThemesSubcomponentBuilderImpl();
      }};
    this.notificationsInjectorProvider = new Provider<NotificationsActivityComponent.NotificationsActivitySubcomponent>() {
      @Override
      public NotificationsActivityComponent.NotificationsActivitySubcomponent get() {
        return new NotificationsSubcomponentBuilderImpl();
      }};
    // Remaining feature screens (activities, conversation details, image details, new message,
    // blocked list, contact info, user wall, conversation, premium, words manager, deep links,
    // groups) all follow the one-new-builder-per-call pattern.
    this.myActivitiesInjectorProvider = new Provider<MyActivitiesMembersInjector.MyActivitiesMembersInjectorBuilder>() {
      @Override
      public MyActivitiesMembersInjector.MyActivitiesMembersInjectorBuilder get() {
        return new MyActivitiesInjectorFactory();
      }};
    this.conversationDetailsInjectorProvider = new Provider<ConversationDetailsComponent.ConversationDetailsComponentBuilder>() {
      @Override
      public ConversationDetailsComponent.ConversationDetailsComponentBuilder get() {
        return new ConversationDetailsInjectorFactory();
      }};
    this.imageDetailsInjectorProvider = new Provider<ImageDetailsSubcomponent.Builder>() {
      @Override
      public ImageDetailsSubcomponent.Builder get() {
        return new ImageDetailsInjectorFactory();
      }};
    this.newMessageInjectorProvider = new Provider<NewMessageSubcomponent.Builder>() {
      @Override
      public NewMessageSubcomponent.Builder get() {
        return new NewMessageInjectorFactory();
      }};
    this.blockedListInjectorProvider = new Provider<BlockedListActivityComponent.BlockedListActivityComponentBuilder>() {
      @Override
      public BlockedListActivityComponent.BlockedListActivityComponentBuilder get() {
        return new BlockedListInjectorFactory();
      }};
    this.contactDetailsInfoInjectorProvider = new Provider<ContactDetailsInfoComponent.ContactDetailsInfoComponentBuilder>() {
      @Override
      public ContactDetailsInfoComponent.ContactDetailsInfoComponentBuilder get() {
        return new ContactDetailsInfoInjectorFactory();
      }};
    this.userWallInjectorProvider = new Provider<UserWallSubcomponent.Builder>() {
      @Override
      public UserWallSubcomponent.Builder get() {
        return new UserWallInjectorFactory();
      }};
    this.parrotConversationInjectorProvider = new Provider<ParrotConversationSubcomponent.Builder>() {
      @Override
      public ParrotConversationSubcomponent.Builder get() {
        return new ParrotConversationInjectorFactory();
      }};
    this.premiumOverviewInjectorProvider = new Provider<PremiumOverviewSubcomponent.Builder>() {
      @Override
      public PremiumOverviewSubcomponent.Builder get() {
        return new PremiumOverviewInjectorFactory();
      }};
    this.buyPremiumInjectorProvider = new Provider<BuyPremiumSubcomponent.Builder>() {
      @Override
      public BuyPremiumSubcomponent.Builder get() {
        return new BuyPremiumInjectorFactory();
      }};
    this.wordsManagerInjectorProvider = new Provider<WordsManagerSubcomponent.Builder>() {
      @Override
      public WordsManagerSubcomponent.Builder get() {
        return new WordsManagerInjectorFactory();
      }};
    this.deepLinkCatcherInjectorProvider = new Provider<DeepLinkCatcherComponent.DeepLinkCatcherComponentBuilder>() {
      @Override
      public DeepLinkCatcherComponent.DeepLinkCatcherComponentBuilder get() {
        return new DeepLinkInjectorFactory();
      }};
    this.groupInjectorProvider = new Provider<GroupComponent.Builder>() {
      @Override
      public GroupComponent.Builder get() {
        return new GroupInjectorFactory();
      }};
    // Search scopes: the fragment, its settings screen, filter, sort and map sort. The sort
    // provider returns a SearchSettingsPresenterInjectorFactory, so follow that constructor rather
    // than the field name.
    this.searchInjectorProvider = new Provider<SearchFragmentSubcomponent.Builder>() {
      @Override
      public SearchFragmentSubcomponent.Builder get() {
        return new SearchFragmentInjectorFactory();
      }};
    this.searchSettingsInjectorProvider = new Provider<SearchSettingsActivityComponent.SearchSettingsActivityComponentBuilder>() {
      @Override
      public SearchSettingsActivityComponent.SearchSettingsActivityComponentBuilder get() {
        return new SearchSettingsInjectorFactory();
      }};
    this.filterInjectorProvider = new Provider<FilterActivityComponent.FilterActivityComponentBuilder>() {
      @Override
      public FilterActivityComponent.FilterActivityComponentBuilder get() {
        return new SearchSettingsFilterInjectorFactory();
      }};
    this.sortInjectorProvider = new Provider<SortActivityComponent.SortActivityComponentBuilder>() {
      @Override
      public SortActivityComponent.SortActivityComponentBuilder get() {
        return new SearchSettingsPresenterInjectorFactory();
      }};
    this.searchSortMapInjectorProvider = new Provider<SearchSortMapActivityComponent.SearchSortMapActivityComponentBuilder>() {
      @Override
      public SearchSortMapActivityComponent.SearchSortMapActivityComponentBuilder get() {
        return new SearchSortMapInjectorFactory();
      }};
    // Likes-or-observations activity and its user-list fragment; these are the last builder
    // providers before the data chain is assembled.
    this.likesOrObservationsInjectorProvider = new Provider<LikesOrObservationsMembersInjector.Builder>() {
      @Override
      public LikesOrObservationsMembersInjector.Builder get() {
        return new LikesOrObservationsActivityBuilder();
      }};
    this.userListInjectorProvider = new Provider<UserListMembersInjector.Builder>() {
      @Override
      public UserListMembersInjector.Builder get() {
        return new LikesOrObservationsFragmentBuilder();
      }};
    // The nested calls run from the inside out, and each assignment inside an argument stores a
    // field before the outer call runs. InstanceFactory wraps the already-built App and sets
    // appProvider. That feeds the context factory, which DoubleCheck caches and stores in
    // contextProvider. The context feeds the database factory, also cached and stored in
    // appDatabaseProvider. The database in turn feeds the entry DAO. DoubleCheck defers creation,
    // so no context, database or DAO exists until the first get() on one of them.
    this.entryDaoProvider = DoubleCheck.provider(DatabaseModule_EntryDaoFactory.create(databaseModuleParam, this.appDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(databaseModuleParam, this.contextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam, this.appProvider = InstanceFactory.create(appParam)))))));
    // Reads appProvider, which is only set because the expression above assigned it while building
    // its arguments; moving this line earlier would pass null.
    this.sharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(appModuleParam, this.appProvider));
    this.gsonProvider = DoubleCheck.provider(AppModule_ProvideConverterFactory.create(appModuleParam));
    // Reuses appDatabaseProvider rather than creating a new database factory, so the contact DAO
    // and the entry DAO come from the same cached database.
    this.contactDaoProvider = DoubleCheck.provider(DatabaseModule_ContactDaoFactory.create(databaseModuleParam, this.appDatabaseProvider));
    // The cache DAO uses the same shared database provider as the others, and is cached on its own
    // first get().
    this.cacheDao = DoubleCheck.provider(DatabaseModule_CacheDaoFactory.create(databaseModuleParam, this.appDatabaseProvider));
    // Depends on contextProvider being set by the entry-DAO line; no DoubleCheck is applied, so
    // the module method runs on each get().
    this.contentResolverProvider = AppModule_ContentResolverFactory.create(appModuleParam, this.contextProvider);
    this.conversationDaoProvider = DoubleCheck.provider(DatabaseModule_ConversationDaoFactory.create(databaseModuleParam, this.appDatabaseProvider));
    // The inner assignment sets permissionCheckerProvider from the context. The module then builds
    // permissionsProvider on top of it. The same object is also kept in a local typed as
    // PermissionsProviderFactory, for use as an argument on the next line.
    PermissionsProviderFactory permissionsFactory = (PermissionsProviderFactory) (this.permissionsProvider = PermissionsProviderFactory.create(appModuleParam, this.permissionCheckerProvider = PermissionChecker_Factory.create(this.contextProvider)));
    // The recipient repository factory receives the context and the permissions factory (the same
    // object as permissionsProvider). The module then wraps that repository provider into
    // recipientSourceProvider. Both fields are set here, and neither result is cached.
    this.recipientSourceProvider = RecipientRepositoryProviderFactory.create(appModuleParam, this.recipientRepositoryProvider = RecipientRepository_Factory.create(this.contextProvider, permissionsFactory));
    // Mirrors the recipient chain but passes the permissionsProvider field instead of the local;
    // both refer to one object, so recipients and conversations share the same permissions source.
    // This is the final assignment, so the graph is only complete after this line.
    this.recipientDataSourceProvider = RecipientDataSourceFactory.create(appModuleParam, this.conversationRepositoryProvider = ConversationRepository_Factory.create(this.contextProvider, this.permissionsProvider));
  }
}
