/*
 * Builds the per-screen injectors for activities and fragments and fills their fields from factory
 * methods and Provider fields on one outer component. Each screen type has a builder and an
 * implementation class, except CompleteProfileActivity, which has only the implementation here. A
 * builder's create(screen) hands the screen to h.b.f_2.b and returns a new implementation object.
 * That object's inject(screen) calls a private injectActivity or injectFragment, which sets the
 * screen's fields through static injector helpers. The implementations keep no state; they read
 * the outer instance's providers and methods when inject runs. Any provider field they call get()
 * on must therefore be set before injection.
 */
package com.rennevex.parrotone.di;

import android.content.SharedPreferences;
import com.rennevex.parrotone.conversation.TargetBinder;
import com.rennevex.parrotone.completeprivateprofile.CompanyAddressFragment;
import com.rennevex.parrotone.common.profile.steps.CompanyAddressFragmentInjector;
import com.rennevex.parrotone.completeprivateprofile.CompanyContactFragment;
import com.rennevex.parrotone.common.profile.steps.CompanyContactFragmentInjector;
import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionFragment;
import com.rennevex.parrotone.common.profile.steps.CompanyDescriptionFragmentInjector;
import com.rennevex.parrotone.completeprivateprofile.CompletePrivateProfileFragment;
import com.rennevex.parrotone.common.profile.steps.CompletePrivateProfileFragmentInjector;
import com.rennevex.parrotone.completeprivateprofile.PersonSizeFragment;
import com.rennevex.parrotone.common.profile.steps.PersonSizeFragmentInjector;
import com.rennevex.parrotone.completeprivateprofile.ProfileAvatarFragment;
import com.rennevex.parrotone.common.profile.steps.ProfileAvatarFragmentInjector;
import com.rennevex.parrotone.completeprivateprofile.ProfilePictureFragment;
import com.rennevex.parrotone.common.profile.steps.ProfilePictureFragmentInjector;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.database.dao.ThreadDao;
import com.rennevex.parrotone.managers.ContactsManager;
import com.rennevex.parrotone.managers.ConversationFacade;
import com.rennevex.parrotone.managers.MediaManager;
import com.rennevex.parrotone.managers.NotificationsManager;
import com.rennevex.parrotone.managers.PostsManager;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.ui.completeProfile.complete.AddressSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompanyInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileInjector;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.ContactInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.PersonInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.PhotoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.SummarySubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.VerificationSubcomponent;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsInjector;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsSubcomponent;
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity;
import com.rennevex.parrotone.ui.conversation.SmsConversationComponent;
import com.rennevex.parrotone.ui.conversation.SmsConversationInjector;
import com.rennevex.parrotone.ui.crop.CropImageActivity;
import com.rennevex.parrotone.ui.crop.CropImageComponent;
import com.rennevex.parrotone.ui.deepLink.DeepLinkViewModel;
import com.rennevex.parrotone.ui.group.WallViewModel;
import com.rennevex.parrotone.ui.post.create.CreatePostActivity;
import com.rennevex.parrotone.ui.post.create.CreatePostComponent;
import com.rennevex.parrotone.ui.post.create.CreatePostInjector;
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity;
import com.rennevex.parrotone.ui.post.details.PostDetailsComponent;
import com.rennevex.parrotone.ui.post.details.PostDetailsInjector;
import com.rennevex.parrotone.ui.profile.ProfileFragmentMembersInjector;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationActivity;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationInjector;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationMembersInjector;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel;
import com.rennevex.parrotone.ui.settings.SettingsActivity;
import com.rennevex.parrotone.ui.settings.SettingsActivityComponent;
import com.rennevex.parrotone.ui.settings.SettingsActivityInjector;
import com.rennevex.parrotone.ui.sign.SignActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationSubcomponent;
import com.rennevex.parrotone.ui.status.EditStatusActivity;
import com.rennevex.parrotone.ui.status.EditStatusActivity_MembersInjector;
import com.rennevex.parrotone.ui.status.EditStatusSubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragmentSubcomponent;
import com.rennevex.parrotone.ui.webview.WebViewActivity;
import com.rennevex.parrotone.ui.webview.WebViewSubcomponent;
import com.rennevex.parrotone.usecase.SmsConversationPresenter;

import java.util.Collections;

import javax.inject.Provider;

// Dagger component: nested subcomponents and their builders inject activities and fragments
// from the providers held here.
public final class AppComponentImpl implements AppComponent {
  /**
   * Holds a factory for the mail-verification subcomponent, not a screen, so a value from get()
   * still needs its own create step before anything can be injected.
   */
  private Provider<MailVerificationSubcomponent.Builder> mailVerificationBuilderProvider;

  /**
   * The name suggests complete-profile, but the type is the PersonInfoSubcomponent builder. That
   * is the interface CompleteProfileInfoSubcomponentBuilder implements for CompanyAddressFragment.
   */
  private Provider<PersonInfoSubcomponent.Builder> completeProfileProvider;

  /**
   * Read with get() in the SMS conversation, create-post and post-details injections, where the
   * value goes to TargetBinder.setTargetView. It must be assigned before any of those inject calls
   * run.
   */
  private Provider<ConversationFacade> conversationFacadeProvider;

  /**
   * Only the settings injection reads this provider, and it passes the value to
   * SettingsActivityInjector.injectPreferences when inject runs.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<WebViewSubcomponent.Builder> webViewProvider;

  /**
   * Typed with the same builder interface that SettingsSubcomponentBuilder implements.
   */
  private Provider<SettingsActivityComponent.SettingsActivityComponentBuilder> settingsProvider;

  /**
   * Typed with the same builder interface that ProfileInformationSubcomponentBuilder implements.
   */
  private Provider<ProfileInformationMembersInjector.ProfileInformationMembersInjectorBuilder> profileInfoProvider;

  private Provider<DeepLinkViewModel> deepLinkProvider;

  private Provider<WallViewModel> wallViewModelProvider;

  private Provider<ReceiverDMembersInjector.Builder> activityInjectorProvider;

  private Provider<SearchSettingsViewModel> searchSettingsProvider;

  /**
   * Its value goes to TargetBinder.setTargetAdapter in the same three activity injections that use
   * conversationFacadeProvider, each time right after the setTargetView call.
   */
  private Provider<ServiceCallbacks> authenticationProvider;

  private Provider<WallFragmentSubcomponent.Builder> wallProvider;

  private Provider<ProfileFragmentMembersInjector.ProfileFragmentMembersInjectorBuilder> profileFragmentBuilderProvider;

  private Provider<SignActivitySubcomponent.Builder> signActivityBuilderProvider;

  private Provider<MessageDao> messageDaoProvider;

  private Provider<ThreadDao> threadDaoProvider;

  private Provider<ContactsManager> contactsManagerProvider;

  private Provider<NotificationsManager> notificationsManagerProvider;

  private Provider<MediaManager> mediaManagerProvider;

  private Provider<PostsManager> postsManagerProvider;

  /**
   * Injects SmsConversationActivity. It is the only injector here that also builds a presenter and
   * passes an image loader and a settings object, on top of the TargetBinder pair and the view
   * model factory.
   */
  private final class SmsConversationSubcomponentImpl implements SmsConversationComponent {
    /**
     * The activity argument is accepted but not stored. The subcomponent has no state of its own,
     * so all work happens on the instance later given to inject().
     */
    private SmsConversationSubcomponentImpl(SmsConversationActivity activity) {
    }

    /**
     * Passes the outer injectorFactoryMap() and an empty second map to a helper. The result is
     * rebuilt on every call rather than held in a field, so each injection sees the map as the
     * outer component returns it then.
     */
    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * Creates a new SmsConversationPresenter on each call, built over the outer
     * createSyncRepository() result. It is called once per injection, so each injected activity
     * gets its own presenter object.
     */
    private SmsConversationPresenter presenterProvider() {
      return new SmsConversationPresenter(AppComponentImpl.this.createSyncRepository());
    }

    /**
     * Sets fields in a fixed sequence: the local fragment injector, the outer component's
     * injector, the TargetBinder pair, then the four SmsConversationInjector setters. It returns
     * the argument itself, which inject() ignores.
     */
    private SmsConversationActivity injectActivity(SmsConversationActivity instance) {
      // This call gets the subcomponent's own fragmentInjector(), while the next gets
      // AppComponentImpl.this.fragmentInjector(). Dropping or changing the qualifier would pass
      // the same result twice.
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      // Both provider fields are dereferenced with get() here, so a screen injected before they
      // are assigned cannot complete this step.
      TargetBinder.setTargetView(instance, AppComponentImpl.this.conversationFacadeProvider.get());
      TargetBinder.setTargetAdapter(instance, AppComponentImpl.this.authenticationProvider.get());
      SmsConversationInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      SmsConversationInjector.injectImageLoader(instance, AppComponentImpl.this.createMediaFactory());
      // The archive-task slot gets the presenter built by presenterProvider(), one new object per
      // injection.
      SmsConversationInjector.injectArchiveTask(instance, presenterProvider());
      // The settings slot is filled from the outer provideAuthenticator(), not from
      // sharedPreferencesProvider.
      SmsConversationInjector.injectSettings(instance, AppComponentImpl.this.provideAuthenticator());
      return instance;
    }

    /**
     * Entry point used after the builder's create(). It delegates entirely to injectActivity.
     */
    @Override
    public void inject(SmsConversationActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Pairs with SmsConversationSubcomponentImpl. create() hands the activity to h.b.f_2.b before
   * constructing, and each call yields a separate subcomponent object.
   */
  private final class SmsConversationSubcomponentBuilder implements SmsConversationComponent.SmsConversationComponentBuilder {
    @Override
    public SmsConversationComponent create(SmsConversationActivity activity) {
      h.b.f_2.b(activity);
      return new SmsConversationSubcomponentImpl(activity);
    }
  }

  /**
   * Injects ProfileInformationActivity with only the two fragment injectors and the view model
   * factory; it reads none of the outer provider fields.
   */
  private final class ProfileInformationSubcomponentImpl implements ProfileInformationMembersInjector {
    private ProfileInformationSubcomponentImpl(ProfileInformationActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private ProfileInformationActivity injectActivity(ProfileInformationActivity instance) {
      // Same pairing as every activity injector here: the local injector goes to h.a.j.c.b and the
      // outer one to h.a.j.c.a, in that order.
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      ProfileInformationInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(ProfileInformationActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * create() makes a new ProfileInformationSubcomponentImpl per call, after passing the activity
   * to the same h.b.f_2.b call every builder here makes.
   */
  private final class ProfileInformationSubcomponentBuilder implements ProfileInformationMembersInjector.ProfileInformationMembersInjectorBuilder {
    @Override
    public ProfileInformationMembersInjector create(ProfileInformationActivity activity) {
      h.b.f_2.b(activity);
      return new ProfileInformationSubcomponentImpl(activity);
    }
  }

  /**
   * Settings injection adds the shared preferences object to the usual fragment injectors and view
   * model factory.
   */
  private final class SettingsSubcomponentImpl implements SettingsActivityComponent {
    private SettingsSubcomponentImpl(SettingsActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private SettingsActivity injectActivity(SettingsActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      SettingsActivityInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      // The provider is read during injection, not when the builder or subcomponent is created.
      SettingsActivityInjector.injectPreferences(instance, AppComponentImpl.this.sharedPreferencesProvider.get());
      return instance;
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectActivity(activity);
    }
  }

  private final class SettingsSubcomponentBuilder implements SettingsActivityComponent.SettingsActivityComponentBuilder {
    @Override
    public SettingsActivityComponent create(SettingsActivity activity) {
      h.b.f_2.b(activity);
      return new SettingsSubcomponentImpl(activity);
    }
  }

  /**
   * Create-post injection matches the SMS sequence up to the view model factory, but sets no image
   * loader, presenter or settings.
   */
  private final class CreatePostSubcomponentImpl implements CreatePostComponent {
    private CreatePostSubcomponentImpl(CreatePostActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private CreatePostActivity injectActivity(CreatePostActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      // The conversation facade and authentication providers are read here in the same order as in
      // the SMS and post-details injections.
      TargetBinder.setTargetView(instance, AppComponentImpl.this.conversationFacadeProvider.get());
      TargetBinder.setTargetAdapter(instance, AppComponentImpl.this.authenticationProvider.get());
      CreatePostInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CreatePostActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Although the interface is named CreatePostSubcomponent, this class acts as the builder:
   * create() returns the CreatePostComponent implementation.
   */
  private final class CreatePostSubcomponentBuilder implements CreatePostComponent.CreatePostSubcomponent {
    @Override
    public CreatePostComponent create(CreatePostActivity activity) {
      h.b.f_2.b(activity);
      return new CreatePostSubcomponentImpl(activity);
    }
  }

  /**
   * Post-details injection follows the create-post sequence exactly, with PostDetailsInjector
   * supplying the last setter.
   */
  private final class PostDetailsSubcomponentImpl implements PostDetailsComponent {
    private PostDetailsSubcomponentImpl(PostDetailsActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private PostDetailsActivity injectActivity(PostDetailsActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      TargetBinder.setTargetView(instance, AppComponentImpl.this.conversationFacadeProvider.get());
      TargetBinder.setTargetAdapter(instance, AppComponentImpl.this.authenticationProvider.get());
      PostDetailsInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(PostDetailsActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * As with create-post, the implemented interface is called a subcomponent, yet it produces
   * PostDetailsComponent instances.
   */
  private final class PostDetailsSubcomponentBuilder implements PostDetailsComponent.PostDetailsSubcomponent {
    @Override
    public PostDetailsComponent create(PostDetailsActivity activity) {
      h.b.f_2.b(activity);
      return new PostDetailsSubcomponentImpl(activity);
    }
  }

  /**
   * Same shape as the profile-information injector: the two fragment injectors, then only the view
   * model factory.
   */
  private final class ContactDetailsSubcomponentImpl implements ContactDetailsSubcomponent {
    private ContactDetailsSubcomponentImpl(ContactDetailsActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private ContactDetailsActivity injectActivity(ContactDetailsActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      ContactDetailsInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(ContactDetailsActivity activity) {
      injectActivity(activity);
    }
  }

  private final class ContactDetailsSubcomponentBuilder implements ContactDetailsSubcomponent.Builder {
    @Override
    public ContactDetailsSubcomponent create(ContactDetailsActivity activity) {
      h.b.f_2.b(activity);
      return new ContactDetailsSubcomponentImpl(activity);
    }
  }

  /**
   * Identical to the contact-details injector except that EditStatusActivity_MembersInjector sets
   * the view model factory.
   */
  private final class EditStatusSubcomponentImpl implements EditStatusSubcomponent {
    private EditStatusSubcomponentImpl(EditStatusActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private EditStatusActivity injectActivity(EditStatusActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      EditStatusActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(EditStatusActivity activity) {
      injectActivity(activity);
    }
  }

  private final class EditStatusSubcomponentBuilder implements EditStatusSubcomponent.Builder {
    @Override
    public EditStatusSubcomponent create(EditStatusActivity activity) {
      h.b.f_2.b(activity);
      return new EditStatusSubcomponentImpl(activity);
    }
  }

  /**
   * Crop-image injection sets only the two fragment injectors; no view model factory or provider
   * value reaches this activity.
   */
  private final class CropImageSubcomponentImpl implements CropImageComponent {
    private CropImageSubcomponentImpl(CropImageActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private CropImageActivity injectActivity(CropImageActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      return instance;
    }

    @Override
    public void inject(CropImageActivity activity) {
      injectActivity(activity);
    }
  }

  private final class CropImageSubcomponentBuilder implements CropImageComponent.CropImageComponentBuilder {
    @Override
    public CropImageComponent create(CropImageActivity activity) {
      h.b.f_2.b(activity);
      return new CropImageSubcomponentImpl(activity);
    }
  }

  /**
   * Like the crop-image injector, web view injection stops after the two fragment injectors.
   */
  private final class WebViewSubcomponentImpl implements WebViewSubcomponent {
    private WebViewSubcomponentImpl(WebViewActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private WebViewActivity injectActivity(WebViewActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      return instance;
    }

    @Override
    public void inject(WebViewActivity activity) {
      injectActivity(activity);
    }
  }

  private final class WebViewSubcomponentBuilder implements WebViewSubcomponent.Builder {
    @Override
    public WebViewSubcomponent create(WebViewActivity activity) {
      h.b.f_2.b(activity);
      return new WebViewSubcomponentImpl(activity);
    }
  }

  /**
   * Fragment injectors differ from the activity ones: they pass only their own fragmentInjector()
   * through h.a.j.e_2.a, never the outer one, then set a view model factory. This one is typed as
   * VerificationSubcomponent and serves ProfileAvatarFragment.
   */
  private final class CompleteFragmentSubcomponentImpl implements VerificationSubcomponent {
    private CompleteFragmentSubcomponentImpl(ProfileAvatarFragment fragment) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private ProfileAvatarFragment injectFragment(ProfileAvatarFragment instance) {
      // Fragments take a single injector, so unlike the activities there is no second call with
      // AppComponentImpl.this.fragmentInjector().
      h.a.j.e_2.a(instance, fragmentInjector());
      // The setter is named setDefaultFactory, but it receives the same viewModelFactory() that
      // the other fragment steps get through setViewModelFactory.
      ProfileAvatarFragmentInjector.setDefaultFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(ProfileAvatarFragment fragment) {
      injectFragment(fragment);
    }
  }

  /**
   * Produces the VerificationSubcomponent implementation for a ProfileAvatarFragment, one new
   * object per create call.
   */
  private final class CompleteFragmentSubcomponentBuilder implements VerificationSubcomponent.Builder {
    @Override
    public VerificationSubcomponent create(ProfileAvatarFragment fragment) {
      h.b.f_2.b(fragment);
      return new CompleteFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Typed as SummarySubcomponent while injecting ProfilePictureFragment; which interface serves
   * which fragment follows the code, not the names.
   */
  private final class CompleteStepSubcomponentImpl implements SummarySubcomponent {
    private CompleteStepSubcomponentImpl(ProfilePictureFragment fragment) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private ProfilePictureFragment injectFragment(ProfilePictureFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      ProfilePictureFragmentInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(ProfilePictureFragment fragment) {
      injectFragment(fragment);
    }
  }

  /**
   * create() here accepts ProfilePictureFragment, matching the fragment its implementation
   * injects.
   */
  private final class CompleteStepSubcomponentBuilder implements SummarySubcomponent.Builder {
    @Override
    public SummarySubcomponent create(ProfilePictureFragment fragment) {
      h.b.f_2.b(fragment);
      return new CompleteStepSubcomponentImpl(fragment);
    }
  }

  /**
   * Implements PhotoSubcomponent, but the fragment it injects is PersonSizeFragment.
   */
  private final class VerifyStepSubcomponentImpl implements PhotoSubcomponent {
    private VerifyStepSubcomponentImpl(PersonSizeFragment fragment) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private PersonSizeFragment injectFragment(PersonSizeFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      PersonSizeFragmentInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(PersonSizeFragment fragment) {
      injectFragment(fragment);
    }
  }

  private final class VerifyStepSubcomponentBuilder implements PhotoSubcomponent.Builder {
    @Override
    public PhotoSubcomponent create(PersonSizeFragment fragment) {
      h.b.f_2.b(fragment);
      return new VerifyStepSubcomponentImpl(fragment);
    }
  }

  /**
   * Implements AddressSubcomponent for CompletePrivateProfileFragment, with the same single
   * injector and view model factory steps.
   */
  private final class CompleteProfileSubcomponentImpl implements AddressSubcomponent {
    private CompleteProfileSubcomponentImpl(CompletePrivateProfileFragment fragment) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private CompletePrivateProfileFragment injectFragment(CompletePrivateProfileFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      CompletePrivateProfileFragmentInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompletePrivateProfileFragment fragment) {
      injectFragment(fragment);
    }
  }

  private final class CompleteProfileSubcomponentBuilder implements AddressSubcomponent.Builder {
    @Override
    public AddressSubcomponent create(CompletePrivateProfileFragment fragment) {
      h.b.f_2.b(fragment);
      return new CompleteProfileSubcomponentImpl(fragment);
    }
  }

  /**
   * Implements ContactInfoSubcomponent for CompanyDescriptionFragment.
   */
  private final class CompleteProfileActivitySubcomponentImpl2 implements ContactInfoSubcomponent {
    private CompleteProfileActivitySubcomponentImpl2(CompanyDescriptionFragment fragment) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private CompanyDescriptionFragment injectFragment(CompanyDescriptionFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      CompanyDescriptionFragmentInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompanyDescriptionFragment fragment) {
      injectFragment(fragment);
    }
  }

  private final class CompleteProfileActivitySubcomponentBuilder2 implements ContactInfoSubcomponent.Builder {
    @Override
    public ContactInfoSubcomponent create(CompanyDescriptionFragment fragment) {
      h.b.f_2.b(fragment);
      return new CompleteProfileActivitySubcomponentImpl2(fragment);
    }
  }

  /**
   * Implements CompanyInfoSubcomponent for CompanyContactFragment.
   */
  private final class BirthdayStepSubcomponentImpl implements CompanyInfoSubcomponent {
    private BirthdayStepSubcomponentImpl(CompanyContactFragment fragment) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private CompanyContactFragment injectFragment(CompanyContactFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      CompanyContactFragmentInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompanyContactFragment fragment) {
      injectFragment(fragment);
    }
  }

  private final class BirthdayStepSubcomponentBuilder implements CompanyInfoSubcomponent.Builder {
    @Override
    public CompanyInfoSubcomponent create(CompanyContactFragment fragment) {
      h.b.f_2.b(fragment);
      return new BirthdayStepSubcomponentImpl(fragment);
    }
  }

  /**
   * Implements PersonInfoSubcomponent for CompanyAddressFragment. The outer
   * completeProfileProvider is typed with this subcomponent's builder interface.
   */
  private final class CompleteProfileInfoSubcomponentImpl implements PersonInfoSubcomponent {
    private CompleteProfileInfoSubcomponentImpl(CompanyAddressFragment fragment) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private CompanyAddressFragment injectFragment(CompanyAddressFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      CompanyAddressFragmentInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompanyAddressFragment fragment) {
      injectFragment(fragment);
    }
  }

  private final class CompleteProfileInfoSubcomponentBuilder implements PersonInfoSubcomponent.Builder {
    @Override
    public PersonInfoSubcomponent create(CompanyAddressFragment fragment) {
      h.b.f_2.b(fragment);
      return new CompleteProfileInfoSubcomponentImpl(fragment);
    }
  }

  /**
   * Injects CompleteProfileActivity, the activity that goes with the profile-step fragments above:
   * the two fragment injectors, then CompleteProfileInjector's view model factory.
   */
  private final class CompleteProfileActivitySubcomponentImpl implements CompleteProfileSubcomponent {
    private CompleteProfileActivitySubcomponentImpl(CompleteProfileActivity activity) {
    }

    private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
      return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    private CompleteProfileActivity injectActivity(CompleteProfileActivity instance) {
      // As in the other activity injectors, the local injector is set before the outer
      // component's.
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, AppComponentImpl.this.fragmentInjector());
      CompleteProfileInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompleteProfileActivity activity) {
      injectActivity(activity);
    }
  }
}
