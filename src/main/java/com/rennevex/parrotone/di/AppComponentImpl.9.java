/*
 * Wires dependencies into the app's Android components: a Firebase messaging service, several
 * broadcast receivers and service targets, two activities and a set of fragments. For each target
 * type a small factory null-checks the instance and returns an injector, whose inject() fills the
 * target's fields through static setters on the matching *_MembersInjector class or binder. Values
 * come from three sources: the Provider fields, read with get() at injection time; component
 * methods such as viewModelFactory(), createMediaFactory() and createDataProvider(), called again
 * on every injection; and helper objects built fresh inside the injector. Activities and fragments
 * also get a new DispatchingAndroidInjector built from injectorFactoryMap(), so their own
 * fragments can be injected in turn. The component itself comes from AppComponentBuilder, which
 * needs application(App) to be called before build().
 */
package com.rennevex.parrotone.di;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.fcm.FirebaseMessagingService;
import com.rennevex.parrotone.fcm.MessagingBroadcastReceiver;
import com.rennevex.parrotone.manager.AppManager;
import com.rennevex.parrotone.manager.AppNavigator;
import com.rennevex.parrotone.manager.AppPreferences;
import com.rennevex.parrotone.manager.UserSession;
import com.rennevex.parrotone.receivers.ReceiverTarget;
import com.rennevex.parrotone.receivers.ServiceTarget;
import com.rennevex.parrotone.receivers.SmsReceiver;
import com.rennevex.parrotone.repository.ContentRepository;
import com.rennevex.parrotone.repository.MessageRepository;
import com.rennevex.parrotone.repository.ProfileRepository;
import com.rennevex.parrotone.repository.SettingsRepository;
import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionFragment;
import com.rennevex.parrotone.completeprivateprofile.ViewModelFactoryBinderF;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.ContactInfoSubcomponent;
import com.rennevex.parrotone.ui.contacts.ContactsFragment;
import com.rennevex.parrotone.ui.contacts.ContactsSubcomponent;
import com.rennevex.parrotone.ui.dictionary.DictionarySubcomponent;
import com.rennevex.parrotone.ui.main.MainActivity;
import com.rennevex.parrotone.ui.main.MainActivitySubcomponent;
import com.rennevex.parrotone.ui.messages.MessagesFragment;
import com.rennevex.parrotone.ui.messages.MessagesSubcomponent;
import com.rennevex.parrotone.ui.post.create.CreatePostSubcomponent;
import com.rennevex.parrotone.ui.profile.ProfileFragment;
import com.rennevex.parrotone.ui.profile.ProfileFragmentMembersInjector;
import com.rennevex.parrotone.ui.profile.info.ProfileInfoSubcomponent;
import com.rennevex.parrotone.ui.profile.themes.ThemesSubcomponent;
import com.rennevex.parrotone.ui.settings.SettingsSubcomponent;
import com.rennevex.parrotone.ui.sign.SignActivity;
import com.rennevex.parrotone.ui.sign.SignActivitySubcomponent;
import com.rennevex.parrotone.ui.status.StatusSubcomponent;
import com.rennevex.parrotone.ui.wall.WallDialogSubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragment;
import com.rennevex.parrotone.ui.wall.WallFragmentSubcomponent;
import com.rennevex.parrotone.ui.wall.WallListSubcomponent;
import com.rennevex.parrotone.ui.wall.WallSheetSubcomponent;
import com.rennevex.parrotone.ui.wall.groups.GroupsFragment;
import com.rennevex.parrotone.ui.wall.page.WallPageFragment;
import com.rennevex.parrotone.ui.wall.recent.WallRecentFragment;
import com.rennevex.parrotone.ui.webview.WebViewSubcomponent;
import com.rennevex.parrotone.usecase.ConversationSync;
import com.rennevex.parrotone.usecase.MessageStore;
import com.rennevex.parrotone.usecase.NotificationHelper;
import com.rennevex.parrotone.usecase.SmsDispatcher;

import java.util.Collections;

import javax.inject.Provider;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

// Dagger component implementation: builds the member injectors for activities, fragments,
// receivers and services.
public final class AppComponentImpl implements AppComponent {
  /**
   * Each field is a javax.inject Provider read with get() inside the injectors. Whether two
   * injections see the same instance depends on how that provider was created, not on these call
   * sites. Look providers up by their type argument when rewiring: accountStore yields
   * ProfileRepository.
   */
  private Provider<ProfileRepository> accountStore;
  private Provider<CompleteProfileSubcomponent.Builder> completeProfileBuilder;
  private Provider<WebViewSubcomponent.Builder> webViewBuilder;
  private Provider<StatusSubcomponent.Builder> statusBuilder;
  private Provider<CreatePostSubcomponent.Builder> createPostBuilder;
  private Provider<SettingsSubcomponent.Builder> settingsBuilder;
  private Provider<ProfileInfoSubcomponent.Builder> profileInfoBuilder;
  private Provider<ServiceTargetInjector.Builder> serviceTargetInjectorBuilder;
  private Provider<ReceiverMembersInjector.Builder> receiverInjectorBuilder;
  /**
   * Supplies the UserSession that FirebaseServiceInjector hands to the messaging service.
   */
  private Provider<UserSession> firebaseServiceFactory;
  private Provider<AppManager> appManager;
  private Provider<MessagesSubcomponent.Builder> messagesBuilder;
  private Provider<DictionarySubcomponent.Builder> dictionaryBuilder;
  private Provider<ContentRepository> contentRepository;
  private Provider<WallFragmentSubcomponent.Builder> wallFragmentBuilder;
  private Provider<WallSheetSubcomponent.Builder> wallSheetBuilder;
  private Provider<ThemesSubcomponent.Builder> themesBuilder;
  private Provider<SignActivitySubcomponent.Builder> signActivityBuilder;
  private Provider<ConnectivityManager> connectivityManager;
  /**
   * Supplies the SettingsRepository injected into FirebaseMessagingService.
   */
  private Provider<SettingsRepository> sessionManager;
  /**
   * Supplies AppPreferences to both FirebaseMessagingService and MessagingBroadcastReceiver.
   */
  private Provider<AppPreferences> cacheProvider;
  /**
   * Supplies the AppNavigator; of the shown injectors, only MainActivity receives it.
   */
  private Provider<AppNavigator> navigator;
  private Provider<MessageRepository> messageRepository;

  /**
   * Collects the App instance between application(App) and build(). The only requirement it checks
   * is that the App was set.
   */
  private static final class AppComponentBuilder extends AppComponent.Builder {
    private App application;

    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws if application is still null, so calling build() before
      // application(App) fails here. Without this check the missing App would only surface later,
      // when something first asks for it.
      Preconditions.checkBuilderRequirement(application, App.class);
      // Every build() call creates new AppModule, NetworkModule, ManagerModule and DatabaseModule
      // instances. Two components built from the same builder therefore share only the App object.
      return new AppComponentImpl(new AppModule(), new NetworkModule(), new ManagerModule(), new DatabaseModule(), application
      );
    }

    @Override
    public void application(App app) {
      // Rejects null at set time with a NullPointerException, so the check in build() only has to
      // catch the case where application(App) was never called.
      Preconditions.checkNotNull(app);
      this.application = (App) app;
    }
  }

  /**
   * Validates the incoming service and returns an injector for it. Every factory class below
   * follows the same two steps: checkNotNull, then construct.
   */
  private final class FirebaseServiceInjectorFactory implements FirebaseMessagingServiceInjector.Builder {
    @Override
    public FirebaseMessagingServiceInjector create(FirebaseMessagingService service) {
      // A null service throws NullPointerException here, so no injector is ever built for null.
      Preconditions.checkNotNull(service);
      return new FirebaseServiceInjector(service);
    }
  }

  /**
   * A non-static inner class, so it reads the component's provider fields and factory methods
   * through its implicit outer reference.
   */
  private final class FirebaseServiceInjector implements FirebaseMessagingServiceInjector {
    /**
     * Keeps no reference to the service. The object to fill arrives again as the argument of
     * inject(), and the injectors below are built the same way.
     */
    private FirebaseServiceInjector(FirebaseMessagingService service) {
    }

    /**
     * Sets six fields in sequence. Each provider's get() is called once per injection, and
     * createMediaFactory() is invoked anew, so the notification store is obtained separately for
     * each service instance.
     */
    private FirebaseMessagingService injectFirebaseService(FirebaseMessagingService service) {
      com.rennevex.parrotone.fcm.FirebaseMessagingService_MembersInjector.injectUserSession(service, firebaseServiceFactory.get());
      com.rennevex.parrotone.fcm.FirebaseMessagingService_MembersInjector.injectMessageRepository(service, messageRepository.get());
      com.rennevex.parrotone.fcm.FirebaseMessagingService_MembersInjector.injectNotificationStore(service, createMediaFactory());
      com.rennevex.parrotone.fcm.FirebaseMessagingService_MembersInjector.injectProfileRepository(service, accountStore.get());
      com.rennevex.parrotone.fcm.FirebaseMessagingService_MembersInjector.injectAppPreferences(service, cacheProvider.get());
      com.rennevex.parrotone.fcm.FirebaseMessagingService_MembersInjector.injectSettingsRepository(service, sessionManager.get());
      // Returns the same instance it was given; the public inject() ignores the result.
      return service;
    }

    @Override
    public void inject(FirebaseMessagingService service) {
      injectFirebaseService(service);
    }
  }

  private final class MessagingReceiverInjectorFactory implements MessagingBroadcastReceiverInjector.Builder {
    @Override
    public MessagingBroadcastReceiverInjector create(MessagingBroadcastReceiver receiver) {
      Preconditions.checkNotNull(receiver);
      return new MessagingReceiverInjector(receiver);
    }
  }

  private final class MessagingReceiverInjector implements MessagingBroadcastReceiverInjector {
    private MessagingReceiverInjector(MessagingBroadcastReceiver receiver) {
    }

    /**
     * AppPreferences, taken from cacheProvider, is the only field this receiver gets.
     */
    private MessagingBroadcastReceiver injectMessagingReceiver(MessagingBroadcastReceiver receiver) {
      com.rennevex.parrotone.fcm.MessagingBroadcastReceiver_MembersInjector.injectAppPreferences(receiver, cacheProvider.get());
      return receiver;
    }

    @Override
    public void inject(MessagingBroadcastReceiver receiver) {
      injectMessagingReceiver(receiver);
    }
  }

  private final class SmsReceiverInjectorFactory implements SmsReceiverInjector.Builder {
    @Override
    public SmsReceiverInjector create(SmsReceiver receiver) {
      Preconditions.checkNotNull(receiver);
      return new SmsReceiverInjectorImpl(receiver);
    }
  }

  private final class SmsReceiverInjectorImpl implements SmsReceiverInjector {
    private SmsReceiverInjectorImpl(SmsReceiver receiver) {
    }

    /**
     * Builds a new SmsHandler on every call from four component methods. Whether two handlers
     * share any of those collaborators depends on what createSyncRepository(),
     * createDataProvider(), createUseCaseFactory() and createMediaFactory() return.
     */
    private com.rennevex.parrotone.usecase.SmsHandler buildSmsHandler() {
      return new com.rennevex.parrotone.usecase.SmsHandler(createSyncRepository(), 
          createDataProvider(), createUseCaseFactory(), createMediaFactory());
    }

    private SmsReceiver injectSmsReceiver(SmsReceiver receiver) {
      // The handler is built right before it is passed in, so each injected SmsReceiver gets its
      // own SmsHandler object.
      com.rennevex.parrotone.receivers.SmsReceiver_MembersInjector.injectDependency(receiver, buildSmsHandler());
      return receiver;
    }

    @Override
    public void inject(SmsReceiver receiver) {
      injectSmsReceiver(receiver);
    }
  }

  private final class DataReceiverInjectorFactory implements ServiceTargetInjector.Builder {
    @Override
    public ServiceTargetInjector create(ServiceTarget target) {
      Preconditions.checkNotNull(target);
      return new DataReceiverInjector(target);
    }
  }

  /**
   * Fills a ServiceTarget with two helpers, each built from its own call to createDataProvider().
   */
  private final class DataReceiverInjector implements ServiceTargetInjector {
    private DataReceiverInjector(ServiceTarget target) {
    }

    /**
     * Each injection creates a new NotificationHelper, so it is not shared with other targets
     * through this path.
     */
    private NotificationHelper buildStarter() {
      return new NotificationHelper(createDataProvider());
    }

    /**
     * Calls createDataProvider() separately from buildStarter(). The two helpers share a data
     * provider only if that method hands back the same object.
     */
    private MessageStore buildRetryer() {
      return new MessageStore(createDataProvider());
    }

    private ServiceTarget injectDataReceiver(ServiceTarget target) {
      // The target receives MessageStore through injectSecondDependency and NotificationHelper
      // through injectFirstDependency. Match setters to types, not to the helper method names,
      // when adding or swapping dependencies.
      com.rennevex.parrotone.receivers.ServiceInjector.injectSecondDependency(target, buildRetryer());
      com.rennevex.parrotone.receivers.ServiceInjector.injectFirstDependency(target, buildStarter());
      return target;
    }

    @Override
    public void inject(ServiceTarget target) {
      injectDataReceiver(target);
    }
  }

  private final class ReceiverInjectorFactory implements ReceiverMembersInjector.Builder {
    @Override
    public ReceiverMembersInjector create(ReceiverTarget target) {
      Preconditions.checkNotNull(target);
      return new ReceiverInjector(target);
    }
  }

  /**
   * Same shape as DataReceiverInjector, but fills a ReceiverTarget with SmsDispatcher and
   * ConversationSync.
   */
  private final class ReceiverInjector implements ReceiverMembersInjector {
    private ReceiverInjector(ReceiverTarget target) {
    }

    /**
     * A new SmsDispatcher per injection, backed by a fresh createDataProvider() call.
     */
    private SmsDispatcher buildNotifier() {
      return new SmsDispatcher(createDataProvider());
    }

    /**
     * A new ConversationSync per injection, again with its own createDataProvider() call.
     */
    private ConversationSync buildTracker() {
      return new ConversationSync(createDataProvider());
    }

    private ReceiverTarget injectReceiver(ReceiverTarget target) {
      // SmsDispatcher goes to the first field and ConversationSync to the second. These setters
      // belong to ReceiverTarget_MembersInjector, unlike the ServiceInjector setters used above.
      com.rennevex.parrotone.receivers.ReceiverTarget_MembersInjector.injectFirstDependency(target, buildNotifier());
      com.rennevex.parrotone.receivers.ReceiverTarget_MembersInjector.injectSecondDependency(target, buildTracker());
      return target;
    }

    @Override
    public void inject(ReceiverTarget target) {
      injectReceiver(target);
    }
  }

  private final class MainActivityInjectorFactory implements MainActivitySubcomponent.Builder {
    @Override
    public MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivityInjector(activity);
    }
  }

  private final class MainActivityInjector implements MainActivitySubcomponent {
    private MainActivityInjector(MainActivity activity) {
    }

    /**
     * Builds a new dispatcher on each call from the component's injectorFactoryMap() plus an empty
     * map. Fragments attached to the activity therefore resolve their injectors from the same
     * factory map as the component.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private MainActivity injectMainActivity(MainActivity activity) {
      // This class's own fragmentInjector() shadows the outer one. The unqualified call here
      // reaches the dispatcher built above, while the next line must qualify with
      // AppComponentImpl.this to reach the component's own method.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      // viewModelFactory() and createMediaFactory() are component methods called on every
      // injection rather than stored providers. The dialog manager comes from the same method that
      // feeds the Firebase service's notification store.
      com.rennevex.parrotone.ui.main.MainActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactory());
      com.rennevex.parrotone.ui.main.MainActivity_MembersInjector.injectDialogManager(activity, createMediaFactory());
      com.rennevex.parrotone.ui.main.MainActivity_MembersInjector.injectAppNavigator(activity, navigator.get());
      return activity;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }
  }

  private final class ContactsFragmentInjectorFactory implements ContactsSubcomponent.Builder {
    @Override
    public ContactsSubcomponent create(ContactsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ContactsFragmentInjector(fragment);
    }
  }

  private final class ContactsFragmentInjector implements ContactsSubcomponent {
    private ContactsFragmentInjector(ContactsFragment fragment) {
    }

    /**
     * Same construction as the activity-level dispatcher. It becomes the fragment's child fragment
     * injector, which nested fragments go through when they are injected.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private ContactsFragment injectContactsFragment(ContactsFragment fragment) {
      // The child injector is set first, then the view model factory. These are the only two
      // fields ContactsFragment receives.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      com.rennevex.parrotone.ui.contacts.ContactsFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
      return fragment;
    }

    @Override
    public void inject(ContactsFragment fragment) {
      injectContactsFragment(fragment);
    }
  }

  private final class MessagesFragmentInjectorFactory implements MessagesSubcomponent.Builder {
    @Override
    public MessagesSubcomponent create(MessagesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MessagesFragmentInjector(fragment);
    }
  }

  private final class MessagesFragmentInjector implements MessagesSubcomponent {
    private MessagesFragmentInjector(MessagesFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      com.rennevex.parrotone.ui.messages.MessagesFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
      // MessagesFragment is the only fragment here that also gets a dialog manager, taken from
      // createMediaFactory() as in MainActivity.
      com.rennevex.parrotone.ui.messages.MessagesFragment_MembersInjector.injectDialogManager(fragment, createMediaFactory());
      return fragment;
    }

    @Override
    public void inject(MessagesFragment fragment) {
      injectMessagesFragment(fragment);
    }
  }

  private final class WallFragmentInjectorFactory implements WallFragmentSubcomponent.Builder {
    @Override
    public WallFragmentSubcomponent create(WallFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WallFragmentInjector(fragment);
    }
  }

  private final class WallFragmentInjector implements WallFragmentSubcomponent {
    private WallFragmentInjector(WallFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private WallFragment injectWallFragment(WallFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      com.rennevex.parrotone.ui.wall.WallFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
      return fragment;
    }

    @Override
    public void inject(WallFragment fragment) {
      injectWallFragment(fragment);
    }
  }

  private final class WallEditInjectorFactory implements WallSheetSubcomponent.Builder {
    @Override
    public WallSheetSubcomponent create(WallPageFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WallEditInjector(fragment);
    }
  }

  /**
   * Injects a WallPageFragment even though the subcomponent and setter class carry the WallSheet
   * name. Look in WallSheet_MembersInjector for the fields this fragment receives.
   */
  private final class WallEditInjector implements WallSheetSubcomponent {
    private WallEditInjector(WallPageFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private WallPageFragment injectWallEdit(WallPageFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      // The ConnectivityManager is read from its provider at injection time, before the view model
      // factory is set.
      com.rennevex.parrotone.ui.wall.page.WallSheet_MembersInjector.injectConnectivityManager(fragment, connectivityManager.get());
      com.rennevex.parrotone.ui.wall.page.WallSheet_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
      return fragment;
    }

    @Override
    public void inject(WallPageFragment fragment) {
      injectWallEdit(fragment);
    }
  }

  private final class WallDetailInjectorFactory implements WallDialogSubcomponent.Builder {
    @Override
    public WallDialogSubcomponent create(WallRecentFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WallDetailInjector(fragment);
    }
  }

  /**
   * Injects a WallRecentFragment through WallDialog_MembersInjector setters, with the same three
   * steps as WallEditInjector: child injector, connectivity manager, view model factory.
   */
  private final class WallDetailInjector implements WallDialogSubcomponent {
    private WallDetailInjector(WallRecentFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private WallRecentFragment injectWallDetail(WallRecentFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      com.rennevex.parrotone.ui.wall.recent.WallDialog_MembersInjector.injectConnectivityManager(fragment, connectivityManager.get());
      com.rennevex.parrotone.ui.wall.recent.WallDialog_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
      return fragment;
    }

    @Override
    public void inject(WallRecentFragment fragment) {
      injectWallDetail(fragment);
    }
  }

  private final class WallSectionInjectorFactory implements WallListSubcomponent.Builder {
    @Override
    public WallListSubcomponent create(GroupsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WallSectionInjector(fragment);
    }
  }

  /**
   * Injects GroupsFragment through the WallListSubcomponent contract and WallList_MembersInjector.
   * Unlike the page and recent fragments, it receives no ConnectivityManager.
   */
  private final class WallSectionInjector implements WallListSubcomponent {
    private WallSectionInjector(GroupsFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private GroupsFragment injectWallSection(GroupsFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      com.rennevex.parrotone.ui.wall.groups.WallList_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
      return fragment;
    }

    @Override
    public void inject(GroupsFragment fragment) {
      injectWallSection(fragment);
    }
  }

  private final class ProfileFragmentInjectorFactory implements ProfileFragmentMembersInjector.Builder {
    @Override
    public ProfileFragmentMembersInjector create(ProfileFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProfileFragmentInjector(fragment);
    }
  }

  /**
   * Implements ProfileFragmentMembersInjector rather than a *Subcomponent interface, but injects
   * the same two things as the contacts fragment.
   */
  private final class ProfileFragmentInjector implements ProfileFragmentMembersInjector {
    private ProfileFragmentInjector(ProfileFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private ProfileFragment injectProfileFragment(ProfileFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      com.rennevex.parrotone.ui.profile.ProfileFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
      return fragment;
    }

    @Override
    public void inject(ProfileFragment fragment) {
      injectProfileFragment(fragment);
    }
  }

  private final class SignActivityInjectorFactory implements SignActivitySubcomponent.Builder {
    @Override
    public SignActivitySubcomponent create(SignActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SignActivityInjector(activity);
    }
  }

  /**
   * Mirrors MainActivityInjector: a support fragment dispatcher from this class and a framework
   * one from the component. Beyond those two dispatchers it sets only the view model factory.
   */
  private final class SignActivityInjector implements SignActivitySubcomponent {
    private SignActivityInjector(SignActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private SignActivity injectActivity(SignActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, fragmentInjector());
      // Needs the AppComponentImpl.this qualifier for the same shadowing reason as in
      // MainActivityInjector.
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      com.rennevex.parrotone.ui.sign.SignActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactory());
      return activity;
    }

    @Override
    public void inject(SignActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injects CompanyDescriptionFragment. The view model factory is set through
   * ViewModelFactoryBinderF.setViewModelFactory rather than a *_MembersInjector class.
   */
  private final class ContactInfoSubcomponentImpl implements ContactInfoSubcomponent {
    private ContactInfoSubcomponentImpl(CompanyDescriptionFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(injectorFactoryMap(), Collections.emptyMap());
    }

    private CompanyDescriptionFragment injectCompanyDescription(CompanyDescriptionFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
      // Runs after the child injector is set, the same order the other fragment injectors use.
      ViewModelFactoryBinderF.setViewModelFactory(fragment, viewModelFactory());
      return fragment;
    }

    @Override
    public void inject(CompanyDescriptionFragment fragment) {
      injectCompanyDescription(fragment);
    }
  }
}
