/*
 * Connects dependencies to the activities and fragments of the sign-in, sign-up,
 * profile-completion, country-code picker and mail-verification screens, with one nested builder
 * and implementation pair per screen type. A builder's create passes the screen instance to
 * h.b.f_2.b and then returns a fresh implementation, whose inject later runs a private method on
 * the same instance. Activity implementations pass a fragment injector to h.a.j.c.b, then the
 * result of permissionsUtilsFactoryAccountInjector to h.a.j.c.a, and most then add a view model
 * factory through a screen-specific injector class. Fragment implementations pass only the
 * fragment injector, to h.a.j.e_2.a, before their view model factory. The nested classes hold no
 * fields, so every value is fetched from the enclosing component's methods at the moment inject
 * runs.
 */
package com.rennevex.parrotone.di;

import androidx.fragment.app.Fragment;
import com.rennevex.parrotone.database.dao.AppDao;
import com.rennevex.parrotone.network.NetworkClient;
import com.rennevex.parrotone.network.NetworkService;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileInjector;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationInjector;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationSubcomponent;
import com.rennevex.parrotone.ui.main.MainActivitySubcomponent;
import com.rennevex.parrotone.ui.messages.MessagesFragmentSubcomponent;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerInjector;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerSubcomponent;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationSubcomponent;
import com.rennevex.parrotone.ui.search.SearchViewModel;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapFragmentViewModel;
import com.rennevex.parrotone.ui.sign.SignActivity;
import com.rennevex.parrotone.ui.sign.SignActivityInjector;
import com.rennevex.parrotone.ui.sign.SignActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.companyname.CompanyNameEmailFragment;
import com.rennevex.parrotone.ui.sign.companyname.CompanyNamePhoneFragment;
import com.rennevex.parrotone.ui.sign.companyname.SignFormFragmentInjector;
import com.rennevex.parrotone.ui.sign.companyname.SignPhoneFragmentInjector;
import com.rennevex.parrotone.ui.sign.gender.GenderEmailFragment;
import com.rennevex.parrotone.ui.sign.gender.GenderFieldInjector;
import com.rennevex.parrotone.ui.sign.gender.GenderFragmentInjector;
import com.rennevex.parrotone.ui.sign.gender.GenderPhoneFragment;
import com.rennevex.parrotone.ui.sign.errors.PasswordFragmentInjector;
import com.rennevex.parrotone.ui.sign.fragments.password.PasswordSignInFragment;
import com.rennevex.parrotone.ui.sign.fragments.password.PasswordSignUpFragment;
import com.rennevex.parrotone.ui.sign.errors.PasswordViewModelFactoryInjector;
import com.rennevex.parrotone.ui.sign.phonenumber.PhoneNumberFragment;
import com.rennevex.parrotone.ui.sign.phonenumber.PhoneViewModelFactoryInjector;
import com.rennevex.parrotone.ui.sign.sms.pin.PinFragmentInjector;
import com.rennevex.parrotone.ui.sign.sms.pin.SmsPinFragment;
import com.rennevex.parrotone.ui.sign.username.UsernameEmailFragment;
import com.rennevex.parrotone.ui.sign.username.UsernameFragmentInjector;
import com.rennevex.parrotone.ui.sign.username.UsernamePhoneFragment;
import com.rennevex.parrotone.ui.sign.username.UsernameViewModelFactoryInjector;
import com.rennevex.parrotone.ui.sign.mail.in.PasswordSignInSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.in.SignInByMailActivity;
import com.rennevex.parrotone.ui.sign.mail.in.SignInByMailActivityInjector;
import com.rennevex.parrotone.ui.sign.mail.in.SignInByMailSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.AccountTypeSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.CredentialsSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.PasswordSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivity;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivityInjector;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.UsernameSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.CredentialsSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneAccountSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneNumberSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PinSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivity;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivityInjector;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.UsernameSubcomponent;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationActivity;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationSubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragmentSubcomponent;
import com.rennevex.parrotone.ui.webview.WebViewSubcomponent;
import com.rennevex.parrotone.ui.words.WordViewModel;
import com.rennevex.parrotone.utils.AppUtils;

import java.util.Collections;

/**
 * Every nested class below is a non-static inner class, so each builder and implementation needs
 * an enclosing AppComponentImpl and reaches permissionsUtilsFactoryMap,
 * permissionsUtilsFactoryAccountInjector and viewModelFactory through it. AppComponent is not
 * imported, so it resolves within this di package.
 */
public final class AppComponentImpl implements AppComponent {

  /**
   * Slot typed by the builder of the profile-completion fragment subcomponent; the inject paths in
   * this class go through outer methods, not through this or the other slots declared here.
   */
  private j.a.a<CompleteProfileFragmentSubcomponent.Builder>
      completeProfileFragmentSubcomponentBuilderProvider;

  private j.a.a<WebViewSubcomponent.Builder> webViewSubcomponentBuilderProvider;

  private j.a.a<ProfileInformationSubcomponent.Builder> profileInformationSubcomponentBuilderProvider;

  /**
   * View-model slots, one per view-model type: WordViewModel, SearchViewModel and, further down,
   * SearchSettingsViewModel and SearchSortMapFragmentViewModel.
   */
  private j.a.a<WordViewModel> wordViewModelProvider;

  private j.a.a<SearchViewModel> searchViewModelProvider;

  /**
   * ActivitySubcomponent and FragmentSubcomponent carry no import, so they resolve to types in
   * this same di package.
   */
  private j.a.a<ActivitySubcomponent.Builder> activitySubcomponentBuilderProvider;

  private j.a.a<SearchSettingsViewModel> searchSettingsViewModelProvider;

  private j.a.a<FragmentSubcomponent.Builder> fragmentSubcomponentBuilderProvider;

  private j.a.a<SearchSortMapFragmentViewModel> searchSortMapFragmentViewModelProvider;

  /**
   * Slots for the main activity, messages fragment and wall fragment subcomponent builders, with
   * the AppUtils slot between them.
   */
  private j.a.a<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private j.a.a<AppUtils> appUtilsProvider;

  private j.a.a<MessagesFragmentSubcomponent.Builder> messagesFragmentSubcomponentBuilderProvider;

  private j.a.a<WallFragmentSubcomponent.Builder> wallFragmentSubcomponentBuilderProvider;

  /**
   * Network and storage slots typed by NetworkService, NetworkClient and AppDao, imported from the
   * network and database packages.
   */
  private j.a.a<NetworkService> networkServiceProvider;

  private j.a.a<NetworkClient> networkClientProvider;

  private j.a.a<AppDao> appDaoProvider;

  /**
   * Pairs with CompleteProfileActivitySubcomponentBuilder, which is the only place in this class
   * that constructs it.
   */
  private final class CompleteProfileActivitySubcomponentImpl
      implements CompleteProfileSubcomponent {

    /**
     * The activity arrives from create but is not stored; inject receives the instance again, so
     * this object carries no per-screen state.
     */
    private CompleteProfileActivitySubcomponentImpl(CompleteProfileActivity completeProfileActivity) {}

    // Support fragment injector built from the class-keyed factory map only
    private h.a.e_2<Fragment> fragmentInjector() {
      // A new value is built on every call, and the second argument is always the immutable map
      // from Collections.emptyMap, whatever the first map holds.
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    /**
     * Runs three steps in a fixed order: the fragment injector to h.a.j.c.b, the value from
     * permissionsUtilsFactoryAccountInjector to h.a.j.c.a, then the view model factory. It hands
     * back the very instance it was given.
     */
    private CompleteProfileActivity injectCompleteProfileActivity(
        CompleteProfileActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      // viewModelFactory is called once per injection, so the activity gets whatever the enclosing
      // component returns at that moment.
      CompleteProfileInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompleteProfileActivity arg0) {
      // The instance returned by the private method is discarded; callers see only the effect on
      // the activity they passed in.
      injectCompleteProfileActivity(arg0);
    }
  }

  private final class CompleteProfileActivitySubcomponentBuilder
      implements CompleteProfileSubcomponent.Builder {

    @Override
    public CompleteProfileSubcomponent create(CompleteProfileActivity instance) {
      // The activity goes to h.b.f_2.b before anything is constructed. Each create call yields a
      // new implementation with no caching, so two activities never share one.
      h.b.f_2.b(instance);
      return new CompleteProfileActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same three-step shape as the profile-completion pair above, applied to
   * CompleteProfileInformationActivity.
   */
  private final class CompleteProfileInformationComponentImpl
      implements CompleteProfileInformationSubcomponent {

    private CompleteProfileInformationComponentImpl(CompleteProfileInformationActivity completeProfileInformationActivity) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private CompleteProfileInformationActivity injectCompleteProfileInformationActivity(
        CompleteProfileInformationActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      // The view model factory goes through CompleteProfileInformationInjector, the injector class
      // from the information package, not CompleteProfileInjector.
      CompleteProfileInformationInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompleteProfileInformationActivity arg0) {
      injectCompleteProfileInformationActivity(arg0);
    }
  }

  private final class CompleteProfileInformationComponentBuilder
      implements CompleteProfileInformationSubcomponent.Builder {

    @Override
    public CompleteProfileInformationSubcomponent create(CompleteProfileInformationActivity instance) {
      // As in the other builders, h.b.f_2.b sees the instance first; a new
      // CompleteProfileInformationComponentImpl is made per call.
      h.b.f_2.b(instance);
      return new CompleteProfileInformationComponentImpl(instance);
    }
  }

  private final class CountryCodePickerComponentImpl
      implements CountryCodePickerSubcomponent {

    /**
     * The picker activity passed in here is dropped, so nothing ties this implementation to one
     * activity object.
     */
    private CountryCodePickerComponentImpl(CountryCodePickerActivity countryCodePickerActivity) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private CountryCodePickerActivity injectCountryCodePickerActivity(
        CountryCodePickerActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      // The third step goes through CountryCodePickerInjector, imported from the picker's
      // countryCode package.
      CountryCodePickerInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CountryCodePickerActivity arg0) {
      injectCountryCodePickerActivity(arg0);
    }
  }

  private final class CountryCodePickerComponentBuilder
      implements CountryCodePickerSubcomponent.Builder {

    @Override
    public CountryCodePickerSubcomponent create(CountryCodePickerActivity instance) {
      // Example: create(pickerActivity) passes pickerActivity to h.b.f_2.b, then returns a new
      // CountryCodePickerComponentImpl; a later inject(pickerActivity) performs all three injector
      // steps.
      h.b.f_2.b(instance);
      return new CountryCodePickerComponentImpl(instance);
    }
  }

  private final class MailVerificationComponentImpl
      implements MailVerificationSubcomponent {

    private MailVerificationComponentImpl(MailVerificationActivity mailVerificationActivity) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    /**
     * Stops after the two activity steps shared with its siblings; MailVerificationActivity is
     * given no view model factory here.
     */
    private MailVerificationActivity injectMailVerificationActivity(
        MailVerificationActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      return instance;
    }

    @Override
    public void inject(MailVerificationActivity arg0) {
      injectMailVerificationActivity(arg0);
    }
  }

  private final class MailVerificationComponentBuilder
      implements MailVerificationSubcomponent.Builder {

    @Override
    public MailVerificationSubcomponent create(MailVerificationActivity instance) {
      // Same order as the other builders: h.b.f_2.b, then a fresh MailVerificationComponentImpl.
      h.b.f_2.b(instance);
      return new MailVerificationComponentImpl(instance);
    }
  }

  /**
   * Despite the SignInByMail prefix, this implementation serves PasswordSignInFragment through
   * PasswordSignInSubcomponent; the pairing is set by the interface and parameter type, not by the
   * class name.
   */
  private final class SignInByMailFragmentComponentImpl
      implements PasswordSignInSubcomponent {

    private SignInByMailFragmentComponentImpl(PasswordSignInFragment passwordSignInFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    /**
     * Fragment path: only h.a.j.e_2.a receives the fragment injector, and
     * permissionsUtilsFactoryAccountInjector is not used, unlike the activity implementations.
     */
    private PasswordSignInFragment injectPasswordSignInFragment(PasswordSignInFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // PasswordFragmentInjector comes from the sign errors package, not from the password
      // fragments package.
      PasswordFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(PasswordSignInFragment arg0) {
      injectPasswordSignInFragment(arg0);
    }
  }

  private final class SignInByMailFragmentComponentBuilder
      implements PasswordSignInSubcomponent.Builder {

    @Override
    public PasswordSignInSubcomponent create(PasswordSignInFragment instance) {
      // h.b.f_2.b receives the fragment before a new SignInByMailFragmentComponentImpl is built.
      h.b.f_2.b(instance);
      return new SignInByMailFragmentComponentImpl(instance);
    }
  }

  /**
   * This is the activity counterpart of the mail sign-in flow, serving SignInByMailActivity
   * through SignInByMailSubcomponent.
   */
  private final class SignInByMailComponentImpl
      implements SignInByMailSubcomponent {

    private SignInByMailComponentImpl(SignInByMailActivity signInByMailActivity) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private SignInByMailActivity injectSignInByMailActivity(
        SignInByMailActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      // SignInByMailActivityInjector receives the view model factory only after h.a.j.c.b and
      // h.a.j.c.a have run.
      SignInByMailActivityInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(SignInByMailActivity arg0) {
      injectSignInByMailActivity(arg0);
    }
  }

  private final class SignInByMailComponentBuilder
      implements SignInByMailSubcomponent.Builder {

    @Override
    public SignInByMailSubcomponent create(SignInByMailActivity instance) {
      h.b.f_2.b(instance);
      return new SignInByMailComponentImpl(instance);
    }
  }

  /**
   * Serves CompanyNameEmailFragment through CredentialsSignUpSubcomponent, even though its name
   * points at the mail sign-up flow as a whole.
   */
  private final class SignUpByMailFragmentComponentImpl
      implements CredentialsSignUpSubcomponent {

    private SignUpByMailFragmentComponentImpl(CompanyNameEmailFragment companyNameEmailFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private CompanyNameEmailFragment injectCompanyNameEmailFragment(
        CompanyNameEmailFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // The email company-name fragment uses SignFormFragmentInjector, while its phone counterpart
      // further down uses SignPhoneFragmentInjector.
      SignFormFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompanyNameEmailFragment arg0) {
      injectCompanyNameEmailFragment(arg0);
    }
  }

  private final class SignUpByMailFragmentComponentBuilder
      implements CredentialsSignUpSubcomponent.Builder {

    @Override
    public CredentialsSignUpSubcomponent create(CompanyNameEmailFragment instance) {
      h.b.f_2.b(instance);
      return new SignUpByMailFragmentComponentImpl(instance);
    }
  }

  /**
   * Serves UsernameEmailFragment via UsernameSignUpSubcomponent; the Detail part of the name does
   * not reflect the fragment type.
   */
  private final class SignUpByMailDetailFragmentComponentImpl
      implements UsernameSignUpSubcomponent {

    private SignUpByMailDetailFragmentComponentImpl(UsernameEmailFragment usernameEmailFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private UsernameEmailFragment injectUsernameEmailFragment(UsernameEmailFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // UsernameViewModelFactoryInjector handles the email username fragment; the phone one
      // further down goes through UsernameFragmentInjector instead.
      UsernameViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(UsernameEmailFragment arg0) {
      injectUsernameEmailFragment(arg0);
    }
  }

  private final class SignUpByMailDetailFragmentComponentBuilder
      implements UsernameSignUpSubcomponent.Builder {

    @Override
    public UsernameSignUpSubcomponent create(UsernameEmailFragment instance) {
      h.b.f_2.b(instance);
      return new SignUpByMailDetailFragmentComponentImpl(instance);
    }
  }

  /**
   * Serves GenderEmailFragment through AccountTypeSignUpSubcomponent, whatever the Email part of
   * the class name suggests.
   */
  private final class SignUpByMailEmailFragmentComponentImpl
      implements AccountTypeSignUpSubcomponent {

    private SignUpByMailEmailFragmentComponentImpl(GenderEmailFragment genderEmailFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private GenderEmailFragment injectGenderEmailFragment(GenderEmailFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // GenderFragmentInjector is used for the email variant; the phone variant uses
      // GenderFieldInjector.
      GenderFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(GenderEmailFragment arg0) {
      injectGenderEmailFragment(arg0);
    }
  }

  private final class SignUpByMailEmailFragmentComponentBuilder
      implements AccountTypeSignUpSubcomponent.Builder {

    @Override
    public AccountTypeSignUpSubcomponent create(GenderEmailFragment instance) {
      h.b.f_2.b(instance);
      return new SignUpByMailEmailFragmentComponentImpl(instance);
    }
  }

  /**
   * Serves PasswordSignUpFragment through PasswordSignUpSubcomponent.
   */
  private final class SignUpByMailPasswordFragmentComponentImpl
      implements PasswordSignUpSubcomponent {

    private SignUpByMailPasswordFragmentComponentImpl(PasswordSignUpFragment passwordSignUpFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private PasswordSignUpFragment injectPasswordSignUpFragment(PasswordSignUpFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // PasswordViewModelFactoryInjector, also from the sign errors package, supplies the sign-up
      // password fragment, while PasswordFragmentInjector supplies the sign-in one.
      PasswordViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(PasswordSignUpFragment arg0) {
      injectPasswordSignUpFragment(arg0);
    }
  }

  private final class SignUpByMailPasswordFragmentComponentBuilder
      implements PasswordSignUpSubcomponent.Builder {

    @Override
    public PasswordSignUpSubcomponent create(PasswordSignUpFragment instance) {
      h.b.f_2.b(instance);
      return new SignUpByMailPasswordFragmentComponentImpl(instance);
    }
  }

  /**
   * Activity implementation for SignUpByMailActivity; the fragments of the mail sign-up flow each
   * have their own pair above.
   */
  private final class SignUpByMailComponentImpl
      implements SignUpByMailSubcomponent {

    private SignUpByMailComponentImpl(SignUpByMailActivity signUpByMailActivity) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private SignUpByMailActivity injectSignUpByMailActivity(
        SignUpByMailActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      // The view model factory reaches the activity through SignUpByMailActivityInjector, as the
      // last of the three steps.
      SignUpByMailActivityInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(SignUpByMailActivity arg0) {
      injectSignUpByMailActivity(arg0);
    }
  }

  private final class SignUpByMailComponentBuilder
      implements SignUpByMailSubcomponent.Builder {

    @Override
    public SignUpByMailSubcomponent create(SignUpByMailActivity instance) {
      h.b.f_2.b(instance);
      return new SignUpByMailComponentImpl(instance);
    }
  }

  /**
   * Serves CompanyNamePhoneFragment through CredentialsSubcomponent; its builder is
   * CredentialsSubcomponentBuilder, not a similarly prefixed class.
   */
  private final class PhoneUpSubcomponentImpl
      implements CredentialsSubcomponent {

    private PhoneUpSubcomponentImpl(CompanyNamePhoneFragment companyNamePhoneFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private CompanyNamePhoneFragment injectCompanyNamePhoneFragment(
        CompanyNamePhoneFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // SignPhoneFragmentInjector is the phone-side counterpart of SignFormFragmentInjector used
      // for the email fragment.
      SignPhoneFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(CompanyNamePhoneFragment arg0) {
      injectCompanyNamePhoneFragment(arg0);
    }
  }

  private final class CredentialsSubcomponentBuilder
      implements CredentialsSubcomponent.Builder {

    @Override
    public CredentialsSubcomponent create(CompanyNamePhoneFragment instance) {
      h.b.f_2.b(instance);
      return new PhoneUpSubcomponentImpl(instance);
    }
  }

  /**
   * Serves UsernamePhoneFragment via UsernameSubcomponent from the phone sign-up package.
   */
  private final class SignByPhoneDetailFragmentComponentImpl
      implements UsernameSubcomponent {

    private SignByPhoneDetailFragmentComponentImpl(UsernamePhoneFragment usernamePhoneFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private UsernamePhoneFragment injectUsernamePhoneFragment(UsernamePhoneFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      UsernameFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(UsernamePhoneFragment arg0) {
      injectUsernamePhoneFragment(arg0);
    }
  }

  private final class SignByPhoneDetailFragmentComponentBuilder
      implements UsernameSubcomponent.Builder {

    @Override
    public UsernameSubcomponent create(UsernamePhoneFragment instance) {
      h.b.f_2.b(instance);
      return new SignByPhoneDetailFragmentComponentImpl(instance);
    }
  }

  /**
   * Serves GenderPhoneFragment through PhoneAccountSubcomponent; the Country part of the name does
   * not match the fragment it injects.
   */
  private final class SignByPhoneCountryFragmentComponentImpl
      implements PhoneAccountSubcomponent {

    private SignByPhoneCountryFragmentComponentImpl(GenderPhoneFragment genderPhoneFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private GenderPhoneFragment injectGenderPhoneFragment(GenderPhoneFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // GenderFieldInjector, not GenderFragmentInjector, receives the view model factory for the
      // phone gender fragment.
      GenderFieldInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(GenderPhoneFragment arg0) {
      injectGenderPhoneFragment(arg0);
    }
  }

  private final class SignByPhoneCountryFragmentComponentBuilder
      implements PhoneAccountSubcomponent.Builder {

    @Override
    public PhoneAccountSubcomponent create(GenderPhoneFragment instance) {
      h.b.f_2.b(instance);
      return new SignByPhoneCountryFragmentComponentImpl(instance);
    }
  }

  /**
   * Serves SmsPinFragment via PinSubcomponent, despite the PhoneNumber part of its class name.
   */
  private final class SignByPhoneNumberFragmentComponentImpl
      implements PinSubcomponent {

    private SignByPhoneNumberFragmentComponentImpl(SmsPinFragment smsPinFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private SmsPinFragment injectSmsPinFragment(SmsPinFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // The PIN fragment gets its view model factory through PinFragmentInjector from the sms pin
      // package.
      PinFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(SmsPinFragment arg0) {
      injectSmsPinFragment(arg0);
    }
  }

  private final class SignByPhoneNumberFragmentComponentBuilder
      implements PinSubcomponent.Builder {

    @Override
    public PinSubcomponent create(SmsPinFragment instance) {
      h.b.f_2.b(instance);
      return new SignByPhoneNumberFragmentComponentImpl(instance);
    }
  }

  /**
   * Serves PhoneNumberFragment via PhoneNumberSubcomponent, despite the Code part of its class
   * name.
   */
  private final class SignByPhoneCodeFragmentComponentImpl
      implements PhoneNumberSubcomponent {

    private SignByPhoneCodeFragmentComponentImpl(PhoneNumberFragment phoneNumberFragment) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private PhoneNumberFragment injectPhoneNumberFragment(PhoneNumberFragment instance) {
      h.a.j.e_2.a(instance, fragmentInjector());
      // PhoneViewModelFactoryInjector supplies the phone number fragment after the fragment
      // injector step.
      PhoneViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(PhoneNumberFragment arg0) {
      injectPhoneNumberFragment(arg0);
    }
  }

  private final class SignByPhoneCodeFragmentComponentBuilder
      implements PhoneNumberSubcomponent.Builder {

    @Override
    public PhoneNumberSubcomponent create(PhoneNumberFragment instance) {
      h.b.f_2.b(instance);
      return new SignByPhoneCodeFragmentComponentImpl(instance);
    }
  }

  /**
   * Activity implementation for SignByPhoneActivity, the host side of the phone sign-up fragments
   * above.
   */
  private final class SignByPhoneComponentImpl
      implements SignByPhoneSubcomponent {

    private SignByPhoneComponentImpl(SignByPhoneActivity signByPhoneActivity) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private SignByPhoneActivity injectSignByPhoneActivity(
        SignByPhoneActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      // Final step for the phone activity: SignByPhoneActivityInjector receives the view model
      // factory.
      SignByPhoneActivityInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(SignByPhoneActivity arg0) {
      injectSignByPhoneActivity(arg0);
    }
  }

  private final class SignByPhoneComponentBuilder
      implements SignByPhoneSubcomponent.Builder {

    @Override
    public SignByPhoneSubcomponent create(SignByPhoneActivity instance) {
      // h.b.f_2.b sees the phone activity first, then a new SignByPhoneComponentImpl is returned.
      h.b.f_2.b(instance);
      return new SignByPhoneComponentImpl(instance);
    }
  }

  /**
   * Implementation for SignActivity, following the same three-step activity order as the other
   * activity implementations.
   */
  private final class SignActivitySubcomponentImpl
      implements SignActivitySubcomponent {

    /**
     * The SignActivity argument is not kept; inject receives the instance again.
     */
    private SignActivitySubcomponentImpl(SignActivity signActivity) {}

    private h.a.e_2<Fragment> fragmentInjector() {
      return h.a.f_2.a(permissionsUtilsFactoryMap(), Collections.emptyMap());
    }

    private SignActivity injectSignActivity(SignActivity instance) {
      h.a.j.c.b(instance, fragmentInjector());
      h.a.j.c.a(instance, permissionsUtilsFactoryAccountInjector());
      // SignActivityInjector runs last, so the view model factory is set after both h.a.j.c calls
      // have received the activity.
      SignActivityInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    @Override
    public void inject(SignActivity arg0) {
      injectSignActivity(arg0);
    }
  }

}
