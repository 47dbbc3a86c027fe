/*
 * Builds and holds the application-wide Hilt dependency graph. The singleton component keeps the
 * modules passed to its constructor, along with lazily created singleton-scoped objects. The
 * nested activity-retained, view-model and activity components each keep a reference back to it. A
 * view model is obtained by building a ViewModelCImpl through ViewModelCBuilder, which requires a
 * SavedStateHandle, and then asking a SwitchingProvider whose integer id picks the view model type
 * to construct. Singleton dependencies built here are created once, on first use, through
 * double-checked locking on volatile fields that start as MemoizedSentinel placeholders. The
 * repositories, use cases and view models constructed inline are new on every get call.
 */
package li.yapp.sdk.application;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.webkit.CookieManager;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import li.yapp.sdk.config.YLDefaultManager;
import li.yapp.sdk.core.data.LocationRepository;
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository;
import li.yapp.sdk.core.domain.usecase.ReviewUseCase;
import li.yapp.sdk.core.presentation.Router;
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_AccountManagerFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideCookieManagerFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideYLDefaultManagerFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.auth.data.YLAuthRepository;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel;
import li.yapp.sdk.features.coupon.data.YLCouponDetailLocalDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponDetailRemoteDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository;
import li.yapp.sdk.features.coupon.data.YLCouponLocalDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponRemoteDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponRepository;
import li.yapp.sdk.features.coupon.domain.YLCouponManager;
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponDetailUseCase;
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponUseCase;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel;
import li.yapp.sdk.features.ecconnect.data.YLEcConnectFreeWordSearchRepository;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel;
import li.yapp.sdk.features.form2.data.Form2Repository;
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper;
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.NameParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel;
import li.yapp.sdk.features.point2.di.Point2Module;
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.viewmodel.activity.YLMainViewModel;

/**
 * Root of the component chain: its constructor only stores the seven modules, and nothing is built
 * until a dependency is first requested through a provider or accessor.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  public final CoroutineModule coroutineModule;

  public final WorkerModule workerModule;

  public final ApplicationContextModule applicationContextModule;

  public final ApplicationModule applicationModule;

  public final OkHttpClientModule okHttpClientModule;

  public final NetworkModule networkModule;

  public final Point2Module point2Module;

  /**
   * Self-reference, so code here and in the nested components can name the root uniformly as
   * singletonC.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonC = this;

  /**
   * Stores each module as given, with no null check; later calls such as provideApplication read
   * these fields directly each time a dependency is built.
   */
  public DaggerYLApplication_HiltComponents_SingletonC(CoroutineModule coroutineModule,
      WorkerModule workerModule, ApplicationContextModule applicationContextModule,
      ApplicationModule applicationModule, OkHttpClientModule okHttpClientModule,
      NetworkModule networkModule, Point2Module point2Module) {
    this.coroutineModule = coroutineModule;
    this.workerModule = workerModule;
    this.applicationContextModule = applicationContextModule;
    this.applicationModule = applicationModule;
    this.okHttpClientModule = okHttpClientModule;
    this.networkModule = networkModule;
    this.point2Module = point2Module;
  }

  /**
   * Starts null rather than as a sentinel; because it is volatile, an assignment made on one
   * thread is visible to readers on other threads.
   */
  public volatile Provider<VerticalBItemMapper> verticalBItemMapperProvider;

  // Lazily memoized singleton-scoped instances; each holds a MemoizedSentinel until first use.
  public volatile Object yLAuthRepositoryInstance = new MemoizedSentinel();

  public volatile Object singletonInstanceCache = new MemoizedSentinel();

  public volatile Object yLCouponManagerInstance = new MemoizedSentinel();

  public volatile Object locationRepositoryInstance = new MemoizedSentinel();

  public volatile Object addressParamsMapperInstance = new MemoizedSentinel();

  public volatile Object bottomSheetParamsMapperInstance = new MemoizedSentinel();

  public volatile Object bottomSheetShopParamsMapperInstance = new MemoizedSentinel();

  public volatile Object dateParamsMapperInstance = new MemoizedSentinel();

  public volatile Object imageParamsMapperInstance = new MemoizedSentinel();

  public volatile Object inputTextParamsMapperInstance = new MemoizedSentinel();

  public volatile Object nameParamsMapperInstance = new MemoizedSentinel();

  public volatile Object resourcesInstance = new MemoizedSentinel();

  public volatile Object reviewUseCaseInstance = new MemoizedSentinel();

  public volatile Object textParamsMapperInstance = new MemoizedSentinel();

  /**
   * Each field gets its own sentinel object, and that sentinel doubles as the lock during first
   * creation. Threads racing on one dependency therefore queue on the same monitor, while
   * different dependencies never block each other.
   */
  public volatile Object inputTextComponentValidator = new MemoizedSentinel();

  public volatile Object inputSelectComponentValidator = new MemoizedSentinel();

  public volatile Object inputDateComponentValidator = new MemoizedSentinel();

  public volatile Object fromLayoutInfoMapper = new MemoizedSentinel();

  public volatile Object additionalSingletonInstanceCache = new MemoizedSentinel();

  /**
   * Component scoped to a retained activity. It carries the root reference so that view-model and
   * activity components created beneath it can reach singleton objects.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public ActivityRetainedCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    /**
     * Uses the same sentinel-until-first-use scheme as the root fields, but the field belongs to
     * this instance, so each ActivityRetainedCImpl memoizes its own object.
     */
    public volatile Object activityRetainedLifecycle = new MemoizedSentinel();

    public volatile Object retainedInstanceCache = new MemoizedSentinel();

    /**
     * A new instance is created by every ViewModelCBuilder.build call. SwitchingProvider reaches
     * the root through the singletonC field kept here.
     */
    public static final class ViewModelCImpl extends YLApplication_HiltComponents.ViewModelC {
      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl = this;

      public ViewModelCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandle) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      public volatile Provider<Form2ViewModel> form2ViewModelProvider;

      public volatile Provider<ScrollMenuFragmentViewModel> scrollMenuFragmentViewModelProvider;

      public volatile Provider<YLAuthViewModel> yLAuthViewModelProvider;

      public volatile Provider<YLBarcodeReaderHistoryViewModel> yLBarcodeReaderHistoryViewModelProvider;

      public volatile Provider<YLBookReaderViewModel> yLBookReaderViewModelProvider;

      public volatile Provider<YLMainViewModel> yLMainViewModelProvider;

      public volatile Provider<YLMusicViewModel> yLMusicViewModelProvider;

      public volatile Provider<YappliReviewDialogViewModel> yappliReviewDialogViewModelProvider;

      /**
       * One provider class serves every view model listed in get. The id fixed at construction
       * picks the branch, so no separate factory class is needed per type.
       */
      public static final class SwitchingProvider<T> implements Provider<T> {
        public final ViewModelCImpl viewModelCImpl;

        public final int id;

        public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        /**
         * Builds a new view model on every call rather than caching one. The unchecked cast to T
         * only holds if the id was paired with its matching type when the provider was created;
         * otherwise a ClassCastException surfaces at the caller.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            // Form2ViewModel needs three validators, a form repository, and autocomplete,
            // location, defaults and cookie sources. The validators and layout mapper are
            // singleton-scoped, while the two repositories are new per call.
            case 0: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);

              // Double-checked lazy creation of each singleton-scoped dependency
              Object textValidator = singletonC.inputTextComponentValidator;
              // Fast path: once the field holds a real validator, it is returned without taking a
              // lock.
              if (textValidator instanceof MemoizedSentinel) {
                // Every thread that saw the placeholder locks that same sentinel object, so only
                // one of them can construct the validator.
                synchronized (textValidator) {
                  // Re-read under the lock, because another thread may have finished construction
                  // and replaced the sentinel while this one waited.
                  textValidator = singletonC.inputTextComponentValidator;
                  if (textValidator instanceof MemoizedSentinel) {
                    textValidator = new InputTextComponentValidator(
                        ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
                    // Dagger's reentrantCheck throws if the field now holds a different
                    // non-sentinel instance, for example when building it recursively requested
                    // itself. It runs before the store, so a conflicting second instance never
                    // overwrites the first.
                    DoubleCheck.reentrantCheck(singletonC.inputTextComponentValidator, textValidator);
                    // Writing to the volatile field publishes the fully constructed validator, so
                    // later readers on any thread take the fast path.
                    singletonC.inputTextComponentValidator = textValidator;
                  }
                }
              }
              InputTextComponentValidator inputTextValidator = (InputTextComponentValidator) textValidator;

              Object selectValidator = singletonC.inputSelectComponentValidator;
              // Same double-checked sequence as the text validator, guarded by this field's own
              // sentinel.
              if (selectValidator instanceof MemoizedSentinel) {
                synchronized (selectValidator) {
                  selectValidator = singletonC.inputSelectComponentValidator;
                  if (selectValidator instanceof MemoizedSentinel) {
                    selectValidator = new InputSelectComponentValidator(
                        ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
                    DoubleCheck.reentrantCheck(singletonC.inputSelectComponentValidator, selectValidator);
                    singletonC.inputSelectComponentValidator = selectValidator;
                  }
                }
              }
              InputSelectComponentValidator inputSelectValidator = (InputSelectComponentValidator) selectValidator;

              Object dateValidator = singletonC.inputDateComponentValidator;
              // Same pattern again for the date validator; each of the three validators receives
              // the Application.
              if (dateValidator instanceof MemoizedSentinel) {
                synchronized (dateValidator) {
                  dateValidator = singletonC.inputDateComponentValidator;
                  if (dateValidator instanceof MemoizedSentinel) {
                    dateValidator = new InputDateComponentValidator(
                        ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
                    DoubleCheck.reentrantCheck(singletonC.inputDateComponentValidator, dateValidator);
                    singletonC.inputDateComponentValidator = dateValidator;
                  }
                }
              }
              InputDateComponentValidator inputDateValidator = (InputDateComponentValidator) dateValidator;

              // The service is fetched once here and shared by the form repository built below.
              YLService service = singletonC.service();

              Object layoutMapper = singletonC.fromLayoutInfoMapper;
              // The eight parameter mappers are requested only inside the construction branch.
              // After the first successful pass, the cached FromLayoutInfoMapper is returned and
              // those accessor calls are skipped entirely.
              if (layoutMapper instanceof MemoizedSentinel) {
                synchronized (layoutMapper) {
                  layoutMapper = singletonC.fromLayoutInfoMapper;
                  if (layoutMapper instanceof MemoizedSentinel) {
                    Application mapperApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
                    TextParamsMapper textParamsMapper = singletonC.textParamsMapper();
                    ImageParamsMapper imageParamsMapper = singletonC.imageParamsMapper();
                    InputTextParamsMapper inputTextParamsMapper = singletonC.inputTextParamsMapper();
                    BottomSheetParamsMapper bottomSheetParamsMapper = singletonC.bottomSheetParamsMapper();
                    BottomSheetShopParamsMapper bottomSheetShopParamsMapper = singletonC.bottomSheetShopParamsMapper();
                    DateParamsMapper dateParamsMapper = singletonC.dateParamsMapper();
                    AddressParamsMapper addressParamsMapper = singletonC.addressParamsMapper();
                    NameParamsMapper nameParamsMapper = singletonC.nameParamsMapper();
                    layoutMapper = new FromLayoutInfoMapper(mapperApplication, textParamsMapper, imageParamsMapper,
                        inputTextParamsMapper, bottomSheetParamsMapper, bottomSheetShopParamsMapper,
                        dateParamsMapper, addressParamsMapper, nameParamsMapper);
                    // Same reentrancy guard as for the validators, applied before the composite
                    // mapper is stored.
                    DoubleCheck.reentrantCheck(singletonC.fromLayoutInfoMapper, layoutMapper);
                    singletonC.fromLayoutInfoMapper = layoutMapper;
                  }
                }
              }
              FromLayoutInfoMapper fromLayoutInfoMapper = (FromLayoutInfoMapper) layoutMapper;

              // New per view model, but it wraps the service and the memoized layout mapper, so
              // all form view models share those two.
              Form2Repository form2Repository = new Form2Repository(service, fromLayoutInfoMapper);
              Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule);
              // The account manager comes from ApplicationModule using a separate context lookup,
              // and together with the context it feeds a fresh autocomplete repository.
              AccountManager accountManager = ApplicationModule_AccountManagerFactory.accountManager(singletonC.applicationModule,
                  ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
              WebFormAutoCompleteRepository webFormAutoCompleteRepository = new WebFormAutoCompleteRepository(context,
                  accountManager);
              // Resolved through the root's static locationRepository helper, which receives the
              // root component as its argument.
              LocationRepository locationRepository = DaggerYLApplication_HiltComponents_SingletonC.locationRepository(singletonC);
              YLDefaultManager defaultManager = ApplicationModule_ProvideYLDefaultManagerFactory.provideYLDefaultManager(singletonC.applicationModule,
                  ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
              // The cookie manager provider takes only the module and no context, unlike the
              // account and defaults providers above.
              CookieManager cookieManager = ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(singletonC.applicationModule);
              // Arguments must follow the Form2ViewModel constructor order; swapping the three
              // validators would not compile because their types differ.
              return (T) new Form2ViewModel(application, inputTextValidator, inputSelectValidator, inputDateValidator,
                  form2Repository, webFormAutoCompleteRepository, locationRepository, defaultManager, cookieManager);
            }

            // Delegates to a static helper on ViewModelCImpl that takes the whole component as its
            // single argument.
            case 1:
             return (T) ViewModelCImpl.createScrollMenuFragmentViewModel(viewModelCImpl);

            // Needs only the Application and the auth repository, which comes from the root's
            // static yLAuthRepository helper.
            case 2: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              YLAuthRepository authRepository = DaggerYLApplication_HiltComponents_SingletonC.yLAuthRepository(singletonC);
              return (T) new YLAuthViewModel(application, authRepository);
            }

            case 3:
             return (T) ViewModelCImpl.createBarcodeReaderHistoryViewModel(viewModelCImpl);

            case 4:
             return (T) ViewModelCImpl.createBookReaderViewModel(viewModelCImpl);

            case 5:
             return (T) ViewModelCImpl.createBookViewModel(viewModelCImpl);

            // Builds the coupon-detail chain bottom-up. The service feeds the remote source and
            // the coupon manager feeds the local source; both go into the repository, which goes
            // into the use case. The Application is looked up once for the use case and once for
            // the view model.
            case 6: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              Application useCaseApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              YLService service = singletonC.service();
              YLCouponDetailRemoteDataSource remoteDataSource = new YLCouponDetailRemoteDataSource(service);
              YLCouponManager couponManager = DaggerYLApplication_HiltComponents_SingletonC.yLCouponManager(singletonC);
              YLCouponDetailLocalDataSource localDataSource = new YLCouponDetailLocalDataSource(couponManager);
              YLCouponDetailRepository repository = new YLCouponDetailRepository(remoteDataSource, localDataSource);
              YLCouponDetailUseCase couponDetailUseCase = new YLCouponDetailUseCase(useCaseApplication, repository);
              ReviewUseCase reviewUseCase = singletonC.reviewUseCase();
              Router router = singletonC.router();
              // The coupon manager is requested a second time through the same helper, this time
              // as a direct view model argument rather than through the local source.
              YLCouponManager viewModelCouponManager = DaggerYLApplication_HiltComponents_SingletonC.yLCouponManager(singletonC);
              return (T) new YLCouponDetailViewModel(application, couponDetailUseCase, reviewUseCase, router,
                  viewModelCouponManager);
            }

            // Same layering as the detail case, applied to the coupon list: service and coupon
            // manager feed the sources, which feed the repository and then the use case. This case
            // needs no review use case, router or second manager lookup.
            case 7: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              Application useCaseApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              YLService service = singletonC.service();
              YLCouponRemoteDataSource remoteDataSource = new YLCouponRemoteDataSource(service);
              YLCouponManager couponManager = DaggerYLApplication_HiltComponents_SingletonC.yLCouponManager(singletonC);
              YLCouponLocalDataSource localDataSource = new YLCouponLocalDataSource(couponManager);
              YLCouponRepository repository = new YLCouponRepository(remoteDataSource, localDataSource);
              YLCouponUseCase couponUseCase = new YLCouponUseCase(useCaseApplication, repository);
              return (T) new YLCouponViewModel(application, couponUseCase);
            }

            // Both dependencies come from accessor methods on the root, so the view model itself
            // has no direct Application argument.
            case 8: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Resources resources = singletonC.resources();
              YLEcConnectFreeWordSearchRepository repository = singletonC.ecConnectFreeWordSearchRepository();
              return (T) new YLEcConnectFreeWordSearchViewModel(resources, repository);
            }

            case 9:
             return (T) ViewModelCImpl.createEcConnectSearchViewModel(viewModelCImpl);

            case 10:
             return (T) ViewModelCImpl.createMainViewModel(viewModelCImpl);

            case 11:
             return (T) ViewModelCImpl.createMusicViewModel(viewModelCImpl);

            case 12:
             return (T) ViewModelCImpl.createPdfReaderViewModel(viewModelCImpl);

            // The review dialog needs only the review use case, reached through the root component
            // in a single expression.
            case 13: {
              ReviewUseCase reviewUseCase = viewModelCImpl.singletonC.reviewUseCase();
              return (T) new YappliReviewDialogViewModel(reviewUseCase);
            }

            // Any id other than 0 to 13 reaches this branch; the AssertionError carries the
            // offending id.
            default: throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * Collects the SavedStateHandle, then build creates a new ViewModelCImpl. The handle stays in
     * the builder, so a second build call yields another component with the same handle.
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      public SavedStateHandle savedStateHandle;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public ViewModelCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // Null is rejected immediately by checkNotNull with a NullPointerException, before the
        // field is touched.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponent build() {
        // Throws IllegalStateException if savedStateHandle was never called, so that setter must
        // run before build.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
      }
    }

    /**
     * Activity-scoped component holding the Activity it was created for, plus the root and
     * retained components it hangs from.
     */
    public static final class ActivityCImpl extends YLApplication_HiltComponents.ActivityC {
      public final ActivityCImpl activityCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final Activity activity;

      public ActivityCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activity = activity;
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder carrying the root, retained and this activity component,
        // giving fragment components a path to all three enclosing scopes.
        return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
      }
    }
  }
}
