/*
 * Holds the application-level Dagger graph and, as inner classes, a subcomponent and a builder for
 * each screen it handles. Each builder rejects a null activity or fragment and returns a fresh
 * subcomponent, whose inject call fills that screen's members. Every subcomponent reads its shared
 * values through the enclosing AppComponentImpl: getViewModelFactory,
 * getFrameworkFragmentInjector, provideLocalStorage and sharedPreferencesProvider. That outer
 * instance is the only state they share. A subcomponent keeps nothing between calls, so a screen's
 * members are set only while its inject call runs.
 */
package com.rennevex.parrotone.di;

import android.content.SharedPreferences;
import androidx.fragment.app.Fragment;
import com.rennevex.parrotone.ui.comments.CommentsActivity;
import com.rennevex.parrotone.ui.comments.CommentsInjector;
import com.rennevex.parrotone.ui.comments.CommentsSubcomponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryComponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryFragment;
import com.rennevex.parrotone.ui.dictionary.DictionaryInjector;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryActivity;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryComponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryInjector;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsActivity;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsComponent;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsInjector;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivity;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivityInjector;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivitySubcomponent;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosActivity;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosActivityInjector;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosComponent;
import com.rennevex.parrotone.ui.profile.photos.PhotoGalleryComponent;
import com.rennevex.parrotone.ui.profile.photos.PhotoSourceComponent;
import com.rennevex.parrotone.ui.profile.photos.source.EditAvatarFragment;
import com.rennevex.parrotone.ui.profile.photos.avatar.EditAvatarFragmentInjector;
import com.rennevex.parrotone.ui.profile.photos.gallery.EditPhotosFragment;
import com.rennevex.parrotone.ui.profile.photos.gallery.EditPhotosFragmentInjector;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesActivity;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesActivityInjector;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesSubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivity;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivityComponent;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivityInjector;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivity;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivityInjector;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivity;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivityInjector;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.phone.PhoneConnectCompleteFragment;
import com.rennevex.parrotone.ui.settings.credibility.phone.PhoneConnectCompleteFragmentSubcomponent;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivity;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivityInjector;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivity;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivityInjector;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivity;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivityInjector;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivity;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivityInjector;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivitySubcomponent;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import java.util.Collections;
import javax.inject.Provider;

/**
 * The inner classes below are non-static, which lets each reach this instance's Provider fields
 * and helper methods through AppComponentImpl.this without holding its own copies.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Provider of builders for the complete-profile subcomponent, so nothing is built until get is
   * called on it.
   */
  private Provider<com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileSubcomponent.Builder> completeProfileSubcomponentBuilderProvider;

  /**
   * Provider of builders for the complete-profile details subcomponent; it is a separate Provider
   * from the one above and has its own builder type.
   */
  private Provider<com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileDetailsSubcomponent.Builder> completeProfileDetailsSubcomponentBuilderProvider;

  /**
   * Read with get on every SoundSettingsActivity injection below, so that activity receives
   * whatever SharedPreferences the provider returns at that moment.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<com.rennevex.parrotone.ui.webview.WebViewSubcomponent.Builder> webViewSubcomponentBuilderProvider;

  /**
   * Provider of builders for the profile-info subcomponent.
   */
  private Provider<com.rennevex.parrotone.ui.profile.info.ProfileInfoSubcomponent.Builder> profileInfoSubcomponentBuilderProvider;

  /**
   * Unlike the builder providers around it, this field supplies a view model instance directly.
   */
  private Provider<com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsViewModel> likesOrObservationsViewModelProvider;

  private Provider<com.rennevex.parrotone.ui.messages.MessagesSubcomponent.Builder> messagesSubcomponentBuilderProvider;

  private Provider<com.rennevex.parrotone.ui.wall.WallSubcomponent.Builder> wallSubcomponentBuilderProvider;

  /**
   * Provider for UserRepository; it has no initializer, so it is null until assigned, and calling
   * get on it before then throws NullPointerException.
   */
  private Provider<com.rennevex.parrotone.repository.UserRepository> userRepositoryProvider;

  private Provider<com.rennevex.parrotone.ui.contacts.details.ContactDetailsViewModel> contactDetailsViewModelProvider;

  /**
   * The four DAO providers follow the same rule as the other fields: they are non-final with no
   * initializer and must be assigned before get is called.
   */
  private Provider<com.rennevex.parrotone.database.dao.ContactDao> contactDaoProvider;

  private Provider<com.rennevex.parrotone.database.dao.UserDao> userDaoProvider;

  private Provider<com.rennevex.parrotone.database.dao.PostDao> postDaoProvider;

  private Provider<com.rennevex.parrotone.database.dao.MessageDao> messageDaoProvider;

  /**
   * Subcomponent for NotificationsActivity; it has no fields, so every value it injects comes from
   * the enclosing component at the moment inject runs.
   */
  private final class NotificationsSubcomponentImpl implements NotificationsActivitySubcomponent {
    /**
     * The activity argument lets the builder pass the instance, but it is not stored; the same
     * activity is passed again to inject, which does the work.
     */
    private NotificationsSubcomponentImpl(NotificationsActivity activity) {
    }

    /**
     * Builds a new DispatchingAndroidInjector on each call. Fragment factories are looked up by
     * class in the outer map, and the string-keyed map is empty, so only fragments whose class is
     * a key in the outer map can be injected through it.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Fills the activity in this sequence: the support-fragment injector, then the
     * framework-fragment injector, then the view model factory. The same instance is returned, so
     * the result may be chained or ignored.
     */
    private NotificationsActivity injectNotificationsActivity(NotificationsActivity instance) {
      // Each activity gets its own dispatching injector object, but every one of them draws on the
      // same outer factory map.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      // This screen's injector class exposes setViewModelFactory rather than the
      // injectViewModelFactory name most screens in this class use.
      NotificationsActivityInjector.setViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(NotificationsActivity activity) {
      injectNotificationsActivity(activity);
    }
  }

  /**
   * Builder for the notifications subcomponent; each create call constructs a separate
   * subcomponent, and nothing is cached between calls.
   */
  private final class NotificationsSubcomponentBuilderImpl implements NotificationsActivitySubcomponent.Builder {
    @Override
    public NotificationsActivitySubcomponent create(NotificationsActivity activity) {
      // A null activity fails here with a bare NullPointerException at create time, before any
      // subcomponent exists.
      if (activity == null) {
        throw new NullPointerException();
      }
      return new NotificationsSubcomponentImpl(activity);
    }
  }

  /**
   * Same structure as the notifications subcomponent; only the activity type and the injector
   * class for the view model factory differ.
   */
  private final class ColorThemesSubcomponentImpl implements ColorThemesSubcomponent {
    private ColorThemesSubcomponentImpl(ColorThemesActivity activity) {
    }

    /**
     * Nothing caches this result, so injecting two ColorThemesActivity instances produces two
     * distinct dispatching injectors.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets both fragment injectors first and the view model factory last, through
     * ColorThemesActivityInjector.
     */
    private ColorThemesActivity injectColorThemesActivity(ColorThemesActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      ColorThemesActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(ColorThemesActivity activity) {
      injectColorThemesActivity(activity);
    }
  }

  private final class ColorThemesSubcomponentBuilderImpl implements ColorThemesSubcomponent.Builder {
    @Override
    public ColorThemesSubcomponent create(ColorThemesActivity activity) {
      // Null is rejected before construction, as in every builder in this class.
      if (activity == null) {
        throw new NullPointerException();
      }
      return new ColorThemesSubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for CommentsActivity; it needs only the two fragment injectors and the shared
   * view model factory.
   */
  private final class CommentsSubcomponentImpl implements CommentsSubcomponent {
    private CommentsSubcomponentImpl(CommentsActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * The support-fragment injector is per call, while the framework-fragment injector and view
     * model factory are whatever the outer component's methods return on this call.
     */
    private CommentsActivity injectCommentsActivity(CommentsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      CommentsInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(CommentsActivity activity) {
      injectCommentsActivity(activity);
    }
  }

  /**
   * Builder returning a new CommentsSubcomponent per create call.
   */
  private final class CommentsSubcomponentBuilderImpl implements CommentsSubcomponent.Builder {
    @Override
    public CommentsSubcomponent create(CommentsActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new CommentsSubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for DictionaryDetailsActivity; its builder interface is the nested
   * DictionaryDetailsComponentBuilder rather than a type named Builder.
   */
  private final class DictionaryDetailsSubcomponentImpl implements DictionaryDetailsComponent {
    private DictionaryDetailsSubcomponentImpl(DictionaryDetailsActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Same three-step fill as the other activities, with the view model factory set through
     * DictionaryDetailsInjector.
     */
    private DictionaryDetailsActivity injectDictionaryDetailsActivity(
        DictionaryDetailsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      DictionaryDetailsInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(DictionaryDetailsActivity activity) {
      injectDictionaryDetailsActivity(activity);
    }
  }

  /**
   * The create method name matches the other builders even though the interface name differs.
   */
  private final class DictionaryDetailsSubcomponentBuilderImpl implements DictionaryDetailsComponent.DictionaryDetailsComponentBuilder {
    @Override
    public DictionaryDetailsComponent create(DictionaryDetailsActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new DictionaryDetailsSubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for a fragment rather than an activity, so it does not use
   * DaggerAppCompatActivity_MembersInjector and sets no framework-fragment injector.
   */
  private final class DictionarySubcomponentImpl implements DictionaryComponent {
    private DictionarySubcomponentImpl(DictionaryFragment fragment) {
    }

    /**
     * Built the same way as in the activity subcomponents, from the outer class-keyed map and an
     * empty string-keyed map.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * First hands the fragment and a new dispatching injector to h.a.j.e_2.a, then sets the view
     * model factory through DictionaryInjector.
     */
    private DictionaryFragment injectDictionaryFragment(DictionaryFragment instance) {
      h.a.j.e_2.a(instance, getDispatchingAndroidInjectorOfFragment());
      DictionaryInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(DictionaryFragment fragment) {
      injectDictionaryFragment(fragment);
    }
  }

  private final class DictionarySubcomponentBuilderImpl implements DictionaryComponent.DictionaryComponentBuilder {
    @Override
    public DictionaryComponent create(DictionaryFragment fragment) {
      // A null fragment is rejected exactly as null activities are in the activity builders.
      if (fragment == null) {
        throw new NullPointerException();
      }
      return new DictionarySubcomponentImpl(fragment);
    }
  }

  /**
   * Subcomponent for DictionaryRepositoryActivity; unlike DictionarySubcomponentImpl above, it
   * injects an activity and so uses the activity members injector.
   */
  private final class DictionaryRepositorySubcomponentImpl implements DictionaryRepositoryComponent {
    private DictionaryRepositorySubcomponentImpl(DictionaryRepositoryActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets both fragment injectors and then the view model factory through
     * DictionaryRepositoryInjector.
     */
    private DictionaryRepositoryActivity injectDictionaryRepositoryActivity(
        DictionaryRepositoryActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      DictionaryRepositoryInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(DictionaryRepositoryActivity activity) {
      injectDictionaryRepositoryActivity(activity);
    }
  }

  /**
   * Builder whose interface is the nested DictionaryRepositoryComponentBuilder.
   */
  private final class DictionaryRepositorySubcomponentBuilderImpl implements DictionaryRepositoryComponent.DictionaryRepositoryComponentBuilder {
    @Override
    public DictionaryRepositoryComponent create(DictionaryRepositoryActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new DictionaryRepositorySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for ConnectEmailActivity; this screen also receives the outer provideLocalStorage
   * value.
   */
  private final class ConnectEmailActivitySubcomponentImpl implements ConnectEmailActivitySubcomponent {
    private ConnectEmailActivitySubcomponentImpl(ConnectEmailActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Besides the two fragment injectors, the activity gets provideLocalStorage through
     * injectUser, and the view model factory is set last.
     */
    private ConnectEmailActivity injectConnectEmailActivity(ConnectEmailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      // provideLocalStorage is called once per injection, so each ConnectEmailActivity receives
      // whatever that method returns at that time.
      ConnectEmailActivityInjector.injectUser(instance, AppComponentImpl.this.provideLocalStorage());
      ConnectEmailActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(ConnectEmailActivity activity) {
      injectConnectEmailActivity(activity);
    }
  }

  /**
   * Returns a new ConnectEmailActivitySubcomponentImpl per call after the null check.
   */
  private final class ConnectEmailActivitySubcomponentBuilderImpl implements ConnectEmailActivitySubcomponent.Builder {
    @Override
    public ConnectEmailActivitySubcomponent create(ConnectEmailActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new ConnectEmailActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for ConnectPhoneActivity; it fills the same kinds of members as the email screen.
   */
  private final class ConnectPhoneActivitySubcomponentImpl implements ConnectPhoneActivitySubcomponent {
    private ConnectPhoneActivitySubcomponentImpl(ConnectPhoneActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Same steps as injectConnectEmailActivity, through ConnectPhoneActivityInjector: both
     * fragment injectors, then provideLocalStorage as user, then the view model factory.
     */
    private ConnectPhoneActivity injectConnectPhoneActivity(ConnectPhoneActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      // The storage value comes from the same outer method used for the email and change-password
      // screens.
      ConnectPhoneActivityInjector.injectUser(instance, AppComponentImpl.this.provideLocalStorage());
      ConnectPhoneActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(ConnectPhoneActivity activity) {
      injectConnectPhoneActivity(activity);
    }
  }

  /**
   * Builder for the phone subcomponent; null is rejected before construction.
   */
  private final class ConnectPhoneActivitySubcomponentBuilderImpl implements ConnectPhoneActivitySubcomponent.Builder {
    @Override
    public ConnectPhoneActivitySubcomponent create(ConnectPhoneActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new ConnectPhoneActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for PhoneConnectCompleteFragment, the smallest injection in this class.
   */
  private final class PhoneConnectCompleteFragmentSubcomponentImpl implements PhoneConnectCompleteFragmentSubcomponent {
    private PhoneConnectCompleteFragmentSubcomponentImpl(PhoneConnectCompleteFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Only the fragment and a new dispatching injector are passed to h.a.j.e_2.a; this fragment
     * receives no view model factory or other value from this subcomponent.
     */
    private PhoneConnectCompleteFragment injectPhoneConnectCompleteFragment(PhoneConnectCompleteFragment instance) {
      h.a.j.e_2.a(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(PhoneConnectCompleteFragment fragment) {
      injectPhoneConnectCompleteFragment(fragment);
    }
  }

  private final class PhoneConnectCompleteFragmentSubcomponentBuilderImpl implements PhoneConnectCompleteFragmentSubcomponent.Builder {
    @Override
    public PhoneConnectCompleteFragmentSubcomponent create(PhoneConnectCompleteFragment fragment) {
      // A null fragment fails here with a NullPointerException rather than later inside inject.
      if (fragment == null) {
        throw new NullPointerException();
      }
      return new PhoneConnectCompleteFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Subcomponent for IncreaseCredibilityActivity; its builder interface is the nested
   * IncreaseCredibilityActivityComponentBuilder.
   */
  private final class IncreaseCredibilitySubcomponentImpl implements IncreaseCredibilityActivityComponent {
    private IncreaseCredibilitySubcomponentImpl(IncreaseCredibilityActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets both fragment injectors, then passes provideLocalStorage through injectCredibility,
     * then sets the view model factory.
     */
    private IncreaseCredibilityActivity injectIncreaseCredibilityActivity(IncreaseCredibilityActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      // The value from provideLocalStorage goes through injectCredibility here, while the connect
      // and change-password screens receive it through injectUser.
      IncreaseCredibilityActivityInjector.injectCredibility(instance, AppComponentImpl.this.provideLocalStorage());
      IncreaseCredibilityActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(IncreaseCredibilityActivity activity) {
      injectIncreaseCredibilityActivity(activity);
    }
  }

  /**
   * Each create call builds a separate IncreaseCredibilitySubcomponentImpl.
   */
  private final class IncreaseCredibilitySubcomponentBuilderImpl implements IncreaseCredibilityActivityComponent.IncreaseCredibilityActivityComponentBuilder {
    @Override
    public IncreaseCredibilityActivityComponent create(IncreaseCredibilityActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new IncreaseCredibilitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for SoundSettingsActivity, the only screen in this class that receives
   * SharedPreferences.
   */
  private final class SoundSettingsActivitySubcomponentImpl implements SoundSettingsActivitySubcomponent {
    private SoundSettingsActivitySubcomponentImpl(SoundSettingsActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets both fragment injectors, then the view model factory, then the preferences; unlike the
     * other screens, the view model factory is not the last value set.
     */
    private SoundSettingsActivity injectSoundSettingsActivity(SoundSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      SoundSettingsActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      // Reads the outer sharedPreferencesProvider field directly rather than through a helper
      // method, calling get once for each activity injected.
      SoundSettingsActivityInjector.injectPreferences(instance, AppComponentImpl.this.sharedPreferencesProvider.get());
      return instance;
    }

    @Override
    public void inject(SoundSettingsActivity activity) {
      injectSoundSettingsActivity(activity);
    }
  }

  /**
   * Builder for the sound-settings subcomponent; its class name leaves out the word Activity, but
   * it builds SoundSettingsActivitySubcomponentImpl.
   */
  private final class SoundSettingsSubcomponentBuilderImpl implements SoundSettingsActivitySubcomponent.Builder {
    @Override
    public SoundSettingsActivitySubcomponent create(SoundSettingsActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new SoundSettingsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for ResetPasswordActivity; no local storage is passed, unlike
   * ChangePasswordActivity further down.
   */
  private final class ResetPasswordActivitySubcomponentImpl implements ResetPasswordActivitySubcomponent {
    private ResetPasswordActivitySubcomponentImpl(ResetPasswordActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets only the two fragment injectors and the view model factory, through
     * ResetPasswordActivityInjector.
     */
    private ResetPasswordActivity injectResetPasswordActivity(ResetPasswordActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      ResetPasswordActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(ResetPasswordActivity activity) {
      injectResetPasswordActivity(activity);
    }
  }

  /**
   * The null check precedes construction, so no subcomponent is built for a missing activity.
   */
  private final class ResetPasswordSubcomponentBuilderImpl implements ResetPasswordActivitySubcomponent.Builder {
    @Override
    public ResetPasswordActivitySubcomponent create(ResetPasswordActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new ResetPasswordActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for NotificationsSettingsActivity, separate from the NotificationsActivity
   * subcomponent at the top of the class.
   */
  private final class NotificationsSettingsActivitySubcomponentImpl implements NotificationsSettingsActivitySubcomponent {
    private NotificationsSettingsActivitySubcomponentImpl(NotificationsSettingsActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Uses the same three-step fill, with the view model factory set through
     * NotificationsSettingsActivityInjector.
     */
    private NotificationsSettingsActivity injectNotificationsSettingsActivity(
        NotificationsSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      NotificationsSettingsActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(NotificationsSettingsActivity activity) {
      injectNotificationsSettingsActivity(activity);
    }
  }

  /**
   * Returns a new subcomponent per call and keeps nothing between calls.
   */
  private final class NotificationsSettingsSubcomponentBuilderImpl implements NotificationsSettingsActivitySubcomponent.Builder {
    @Override
    public NotificationsSettingsActivitySubcomponent create(NotificationsSettingsActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new NotificationsSettingsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Although the class is named for a photo source, it implements PhotoSourceComponent for
   * EditAvatarFragment.
   */
  private final class PhotoSourceSubcomponentImpl implements PhotoSourceComponent {
    private PhotoSourceSubcomponentImpl(EditAvatarFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * As with the other fragments, it first passes a new dispatching injector to h.a.j.e_2.a and
     * then sets the view model factory through EditAvatarFragmentInjector.
     */
    private EditAvatarFragment injectEditAvatarFragment(EditAvatarFragment instance) {
      h.a.j.e_2.a(instance, getDispatchingAndroidInjectorOfFragment());
      EditAvatarFragmentInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(EditAvatarFragment fragment) {
      injectEditAvatarFragment(fragment);
    }
  }

  private final class PhotoSourceSubcomponentBuilderImpl implements PhotoSourceComponent.Builder {
    @Override
    public PhotoSourceComponent create(EditAvatarFragment fragment) {
      // A null fragment fails here before a subcomponent is built.
      if (fragment == null) {
        throw new NullPointerException();
      }
      return new PhotoSourceSubcomponentImpl(fragment);
    }
  }

  /**
   * Implements PhotoGalleryComponent for EditPhotosFragment; the class name matches neither of
   * those types.
   */
  private final class PhotoDetailSubcomponentImpl implements PhotoGalleryComponent {
    private PhotoDetailSubcomponentImpl(EditPhotosFragment fragment) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Passes a new dispatching injector to h.a.j.e_2.a, then sets the view model factory through
     * EditPhotosFragmentInjector.
     */
    private EditPhotosFragment injectEditPhotosFragment(EditPhotosFragment instance) {
      h.a.j.e_2.a(instance, getDispatchingAndroidInjectorOfFragment());
      EditPhotosFragmentInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(EditPhotosFragment fragment) {
      injectEditPhotosFragment(fragment);
    }
  }

  /**
   * The builder returns the component type PhotoGalleryComponent, backed by
   * PhotoDetailSubcomponentImpl.
   */
  private final class PhotoDetailSubcomponentBuilderImpl implements PhotoGalleryComponent.Builder {
    @Override
    public PhotoGalleryComponent create(EditPhotosFragment fragment) {
      if (fragment == null) {
        throw new NullPointerException();
      }
      return new PhotoDetailSubcomponentImpl(fragment);
    }
  }

  /**
   * Subcomponent for EditPhotosActivity, the activity counterpart of the EditPhotosFragment
   * subcomponent above.
   */
  private final class EditPhotosSubcomponentImpl implements EditPhotosComponent {
    private EditPhotosSubcomponentImpl(EditPhotosActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets both fragment injectors and then the view model factory through setViewModelFactory,
     * the same setter name NotificationsActivityInjector uses.
     */
    private EditPhotosActivity injectEditPhotosActivity(EditPhotosActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      EditPhotosActivityInjector.setViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(EditPhotosActivity activity) {
      injectEditPhotosActivity(activity);
    }
  }

  /**
   * Each create call returns a separate EditPhotosSubcomponentImpl after the null check.
   */
  private final class EditPhotosSubcomponentBuilderImpl implements EditPhotosComponent.Builder {
    @Override
    public EditPhotosComponent create(EditPhotosActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new EditPhotosSubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for ChangePasswordActivity; like the connect screens, it receives the outer
   * provideLocalStorage value.
   */
  private final class ChangePasswordActivitySubcomponentImpl implements ChangePasswordActivitySubcomponent {
    private ChangePasswordActivitySubcomponentImpl(ChangePasswordActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets both fragment injectors, then provideLocalStorage as user, then the view model factory,
     * in the same order as the email and phone screens.
     */
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getFrameworkFragmentInjector());
      ChangePasswordActivityInjector.injectUser(instance, AppComponentImpl.this.provideLocalStorage());
      ChangePasswordActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(ChangePasswordActivity activity) {
      injectChangePasswordActivity(activity);
    }
  }

  /**
   * Last builder in the class; like every other builder, it rejects null and then returns a new
   * subcomponent.
   */
  private final class ChangePasswordSubcomponentBuilderImpl implements ChangePasswordActivitySubcomponent.Builder {
    @Override
    public ChangePasswordActivitySubcomponent create(ChangePasswordActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      return new ChangePasswordActivitySubcomponentImpl(activity);
    }
  }
}
