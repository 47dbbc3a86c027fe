/*
 * Wires the app's object graph as three nested component levels: application-wide,
 * activity-retained and view-model. Each inner level keeps a reference to the levels above it.
 * Shared use cases, repositories and mappers sit in volatile fields that start as a
 * MemoizedSentinel. The first view model factory that needs one replaces the sentinel with the
 * real instance, using a double-checked lock on the sentinel object. The view-model level's static
 * factories combine these shared objects with pieces built fresh on every call.
 * getHiltViewModelMap returns one provider per view model, keyed by class name, and creates each
 * provider only once.
 */
package li.yapp.sdk.application;
import android.app.Application;
import android.content.Context;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_CustomApplicationFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.MainSpaceMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository;
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase;
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel;
import li.yapp.sdk.features.coupon.data.YLCouponLocalDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponRemoteDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponRepository;
import li.yapp.sdk.features.coupon.domain.YLCouponManager;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;
import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository;
import li.yapp.sdk.features.ebook.data.repository.YLBookRepository;
import li.yapp.sdk.features.ebook.domain.usecase.YLBookReaderUseCase;
import li.yapp.sdk.features.ebook.domain.usecase.YLBookUseCase;
import li.yapp.sdk.features.ebook.domain.usecase.YLPdfReaderUseCase;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel;
import li.yapp.sdk.features.ecconnect.data.YLEcConnectSearchRepository;
import li.yapp.sdk.features.ecconnect.data.api.mapper.ChildQueryParamsMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.SearchItemMapper;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;
import li.yapp.sdk.features.music.data.YLMusicLocalDataSource;
import li.yapp.sdk.features.music.data.YLMusicRemoteDataSource;
import li.yapp.sdk.features.music.data.YLMusicRepository;
import li.yapp.sdk.features.music.domain.usecase.YLMusicUseCase;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel;
import li.yapp.sdk.features.point2.di.Point2Module;
import li.yapp.sdk.features.scrollmenu.data.ScrollMenuDataRepository;
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper;
import li.yapp.sdk.features.scrollmenu.domain.usecase.GetScrollMenuDataUseCase;
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.usecase.activity.YLMainUseCase;
import li.yapp.sdk.viewmodel.activity.YLMainViewModel;

/**
 * Holds the application-scope state: module instances, lazily created shared objects and
 * providers. Nested components reach all of it through their singletonC field.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Starts null and is volatile, so once a provider is stored, other threads read that reference
   * and not a stale null.
   */
  public volatile Provider<MainSpaceMapper> mainSpaceMapperProvider;

  public volatile Provider<VerticalBItemMapper> verticalBItemMapperProvider;

  /**
   * Self-reference given to nested components, so that code in them reaches application-scope
   * objects the same way, through a field named singletonC.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonC = this;

  // Lazily created singletons; MemoizedSentinel marks "not created yet".
  public volatile Object coroutineScope = new MemoizedSentinel();

  public volatile Object applicationDesignSettingsRepository = new MemoizedSentinel();

  public volatile Object applicationContext = new MemoizedSentinel();

  public volatile Object ioDispatcher = new MemoizedSentinel();

  public volatile Object defaultDispatcher = new MemoizedSentinel();

  public volatile Object applicationDesignSettingsUseCase = new MemoizedSentinel();

  public volatile Object ecConnectFreeWordSearchViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object freeWordSearchViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object listBorderAppearanceMapper = new MemoizedSentinel();

  public volatile Object scrollMenuAppearanceMapper = new MemoizedSentinel();

  public volatile Object searchItemMapper = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryRepository = new MemoizedSentinel();

  public volatile Object bookReaderRepository = new MemoizedSentinel();

  public volatile Object bookRepository = new MemoizedSentinel();

  public volatile Object favoriteRepository = new MemoizedSentinel();

  public volatile Object musicLocalDataSource = new MemoizedSentinel();

  public volatile Object musicRemoteDataSource = new MemoizedSentinel();

  /**
   * Filled on the first scrollMenuFragmentViewModel call. After that, every scroll-menu repository
   * built there wraps this one mapper.
   */
  public volatile Object scrollMenuDataMapper = new MemoizedSentinel();

  /**
   * Filled by barcodeReaderHistoryViewModel the first time it runs, then shared by every later
   * barcode history view model.
   */
  public volatile Object barcodeReaderHistoryUseCase = new MemoizedSentinel();

  /**
   * Built from bookReaderRepository(), the same accessor pdfReaderUseCase uses, so both reader use
   * cases wrap whatever that accessor returns.
   */
  public volatile Object bookReaderUseCase = new MemoizedSentinel();

  public volatile Object bookUseCase = new MemoizedSentinel();

  /**
   * Created while the ecConnectSearchRepository lock is held, so the first search view model fills
   * both fields in one pass.
   */
  public volatile Object childQueryParamsMapper = new MemoizedSentinel();

  public volatile Object ecConnectSearchRepository = new MemoizedSentinel();

  /**
   * Combines the remote and local music data sources. It is created once; the YLMusicUseCase that
   * wraps it is not.
   */
  public volatile Object musicRepository = new MemoizedSentinel();

  public volatile Object pdfReaderUseCase = new MemoizedSentinel();

  /**
   * Module instances are final, so each stays fixed for the component's life and is read directly
   * by the static provide methods.
   */
  public final CoroutineModule coroutineModule;

  public final WorkerModule workerModule;

  /**
   * Passed to the static ApplicationContextModule factories whenever an Application or Context is
   * needed. Those factories read from this module instance.
   */
  public final ApplicationContextModule applicationContextModule;

  /**
   * Turns the plain Application into the YLApplication that the music use case requires.
   */
  public final ApplicationModule applicationModule;

  public final OkHttpClientModule okHttpClientModule;

  public final NetworkModule networkModule;

  public final Point2Module point2Module;

  /**
   * Component for the activity-retained scope. It keeps its own lazily created objects, separate
   * from the application-wide ones, plus a link back to the application component.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public volatile Object lifecycle = new MemoizedSentinel();

    /**
     * Holds one YLMainUseCase per retained component, not one per application. A new retained
     * component therefore builds its own use case and coupon repository.
     */
    public volatile Object mainUseCase = new MemoizedSentinel();

    /**
     * Link to the application component, used when building mainUseCase to reach the favorite
     * repository, the service and the coupon manager.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    /**
     * Component for the view-model scope. It holds one provider field per view model, plus links
     * to both outer components. The static factories read shared state through those links.
     */
    public static final class ViewModelCImpl extends YLApplication_HiltComponents.ViewModelC {
      /**
       * Each provider field starts null and is filled by getHiltViewModelMap the first time it
       * runs. Later calls then hand out the same provider objects.
       */
      public volatile Provider<Form2ViewModel> form2ViewModelProvider;

      public volatile Provider<ScrollMenuFragmentViewModel> scrollMenuFragmentViewModelProvider;

      public volatile Provider<YLAuthViewModel> authViewModelProvider;

      public volatile Provider<YLBarcodeReaderHistoryViewModel> barcodeReaderHistoryViewModelProvider;

      public volatile Provider<YLBookReaderViewModel> bookReaderViewModelProvider;

      public volatile Provider<YLBookViewModel> bookViewModelProvider;

      public volatile Provider<YLCouponDetailViewModel> couponDetailViewModelProvider;

      public volatile Provider<YLCouponViewModel> couponViewModelProvider;

      public volatile Provider<YLEcConnectFreeWordSearchViewModel> ecConnectFreeWordSearchViewModelProvider;

      public volatile Provider<YLEcConnectSearchViewModel> ecConnectSearchViewModelProvider;

      public volatile Provider<YLMainViewModel> mainViewModelProvider;

      public volatile Provider<YLMusicViewModel> musicViewModelProvider;

      public volatile Provider<YLPdfReaderViewModel> pdfReaderViewModelProvider;

      public volatile Provider<YappliReviewDialogViewModel> yappliReviewDialogViewModelProvider;

      /**
       * Self-reference passed into every SwitchingProvider alongside the two outer components.
       */
      public final ViewModelCImpl viewModelCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Returns a new YLBookReaderViewModel on every call. The YLBookReaderUseCase inside it is
       * created once per application and then shared.
       */
      public static YLBookReaderViewModel bookReaderViewModel(ViewModelCImpl impl) {
        // Fails fast with NullPointerException before any shared field is read or written.
        Objects.requireNonNull(impl);
        // Reading the static Companion field makes sure the view model class is initialized before
        // its dependencies are built.
        Object companion = YLBookReaderViewModel.Companion;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonC.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = impl.singletonC;
        // Reads the volatile field once. If it already holds the use case, the whole locked block
        // is skipped.
        Object local = singletonC.bookReaderUseCase;
        if (local instanceof MemoizedSentinel) {
          // Locks on the sentinel object itself. Each field has its own sentinel, so threads
          // creating different objects never block each other. Once the field is replaced, later
          // callers take no lock at all.
          synchronized (local) {
            // Re-reads inside the lock. If another thread finished creation while this one waited,
            // that instance is used and no second one is built.
            Object created = singletonC.bookReaderUseCase;
            if (created instanceof MemoizedSentinel) {
              YLBookReaderRepository repository = singletonC.bookReaderRepository();
              created = new YLBookReaderUseCase(repository);
              // Dagger's check that the field still holds the sentinel or this same instance. If
              // building the repository re-entered and stored a different use case, it throws
              // instead of silently replacing it.
              DoubleCheck.reentrantCheck(singletonC.bookReaderUseCase, created);
              // The volatile write publishes the instance. From now on, readers see it and skip
              // the lock.
              singletonC.bookReaderUseCase = created;
            }
            Object previous = local;
            // Hands on whichever instance ended up in the field, whether it was built here or by
            // another thread.
            local = created;
          }
        }
        // The cast holds because the field only ever contains the sentinel or a
        // YLBookReaderUseCase, and the sentinel case was handled above.
        YLBookReaderUseCase useCase = (YLBookReaderUseCase) local;
        return new YLBookReaderViewModel(application, useCase);
      }

      /**
       * Same pattern as bookReaderViewModel, but without an Application. Only the YLBookUseCase is
       * shared; the view model is new on every call.
       */
      public static YLBookViewModel bookViewModel(ViewModelCImpl impl) {
        Objects.requireNonNull(impl);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = impl.singletonC;
        Object local = singletonC.bookUseCase;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            Object created = singletonC.bookUseCase;
            if (created instanceof MemoizedSentinel) {
              // bookRepository() is called only on the first creation. Later calls reuse the
              // stored use case and never call it again.
              YLBookRepository repository = singletonC.bookRepository();
              created = new YLBookUseCase(repository);
              DoubleCheck.reentrantCheck(singletonC.bookUseCase, created);
              singletonC.bookUseCase = created;
            }
            Object previous = local;
            local = created;
          }
        }
        YLBookUseCase useCase = (YLBookUseCase) local;
        return new YLBookViewModel(useCase);
      }

      /**
       * Shares one YLEcConnectSearchRepository application-wide. The repository's own mapper
       * dependency is itself created lazily inside this method.
       */
      public static YLEcConnectSearchViewModel ecConnectSearchViewModel(ViewModelCImpl impl) {
        Objects.requireNonNull(impl);
        Object companion = YLEcConnectSearchViewModel.Companion;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonC.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = impl.singletonC;
        Object local = singletonC.ecConnectSearchRepository;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            Object created = singletonC.ecConnectSearchRepository;
            if (created instanceof MemoizedSentinel) {
              // service() and searchItemMapper() run only while the repository is first being
              // built. Later view models reuse the stored repository.
              YLService service = singletonC.service();
              SearchItemMapper mapper = singletonC.searchItemMapper();
              Object localMapper = singletonC.childQueryParamsMapper;
              // A nested double-check for childQueryParamsMapper runs while the repository's
              // sentinel lock is still held. Within this method the order is always the repository
              // lock, then the mapper lock.
              if (localMapper instanceof MemoizedSentinel) {
                synchronized (localMapper) {
                  Object createdMapper = singletonC.childQueryParamsMapper;
                  if (createdMapper instanceof MemoizedSentinel) {
                    createdMapper = new ChildQueryParamsMapper();
                    DoubleCheck.reentrantCheck(singletonC.childQueryParamsMapper, createdMapper);
                    singletonC.childQueryParamsMapper = createdMapper;
                  }
                  Object previousMapper = localMapper;
                  localMapper = createdMapper;
                }
              }
              ChildQueryParamsMapper childMapper = (ChildQueryParamsMapper) localMapper;
              // The repository captures the service, search mapper and child mapper that exist at
              // first creation, and keeps them for the app's life.
              created = new YLEcConnectSearchRepository(service, mapper, childMapper);
              DoubleCheck.reentrantCheck(singletonC.ecConnectSearchRepository, created);
              singletonC.ecConnectSearchRepository = created;
            }
            Object previous = local;
            local = created;
          }
        }
        YLEcConnectSearchRepository repository = (YLEcConnectSearchRepository) local;
        return new YLEcConnectSearchViewModel(application, repository);
      }

      /**
       * Unlike the other factories, this one memoizes its use case in the activity-retained
       * component rather than the application component.
       */
      public static YLMainViewModel mainViewModel(ViewModelCImpl impl) {
        Objects.requireNonNull(impl);
        ActivityRetainedCImpl retained = impl.activityRetainedCImpl;
        Object local = retained.mainUseCase;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            Object created = retained.mainUseCase;
            if (created instanceof MemoizedSentinel) {
              // The favorite repository and the service come from the application component. The
              // coupon pieces below are built here, but only once per retained component, because
              // the result is stored in mainUseCase.
              YLFavoriteRepository repository = retained.singletonC.favoriteRepository();
              YLService service = retained.singletonC.service();
              // The remote coupon source wraps the same YLService instance that was just passed to
              // nothing else, and is used only by this repository.
              YLCouponRemoteDataSource source = new YLCouponRemoteDataSource(service);
              YLCouponManager manager = DaggerYLApplication_HiltComponents_SingletonC.getCouponManager(retained.singletonC);
              YLCouponLocalDataSource source1 = new YLCouponLocalDataSource(manager);
              // Combines the remote source and the coupon-manager-backed local source. mainUseCase
              // is the only holder of this repository.
              YLCouponRepository repository1 = new YLCouponRepository(source, source1);
              created = new YLMainUseCase(repository, repository1);
              DoubleCheck.reentrantCheck(retained.mainUseCase, created);
              retained.mainUseCase = created;
            }
            Object previous = local;
            local = created;
          }
        }
        YLMainUseCase useCase = (YLMainUseCase) local;
        return new YLMainViewModel(useCase);
      }

      /**
       * Builds a new YLMusicUseCase and view model on every call. Only the YLMusicRepository
       * underneath is shared application-wide.
       */
      public static YLMusicViewModel musicViewModel(ViewModelCImpl impl) {
        Objects.requireNonNull(impl);
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonC.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = impl.singletonC;
        // application1 is the YLApplication the module derives from the same Application. The use
        // case takes it, while the plain Application goes to the view model.
        YLApplication application1 = ApplicationModule_CustomApplicationFactory.customApplication(singletonC.applicationModule,
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
        DaggerYLApplication_HiltComponents_SingletonC singletonC1 = impl.singletonC;
        Object local = singletonC1.musicRepository;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            Object created = singletonC1.musicRepository;
            if (created instanceof MemoizedSentinel) {
              // Both data source accessors run only on the first repository creation.
              YLMusicRemoteDataSource source = singletonC1.musicRemoteDataSource();
              YLMusicLocalDataSource source1 = singletonC1.musicLocalDataSource();
              created = new YLMusicRepository(source, source1);
              DoubleCheck.reentrantCheck(singletonC1.musicRepository, created);
              singletonC1.musicRepository = created;
            }
            Object previous = local;
            local = created;
          }
        }
        YLMusicRepository repository = (YLMusicRepository) local;
        // The use case is new for each view model, while the repository it wraps is the shared
        // one.
        YLMusicUseCase useCase = new YLMusicUseCase(application1, repository);
        return new YLMusicViewModel(application, useCase);
      }

      /**
       * Same memoize-then-construct flow as bookReaderViewModel, applied to the PDF reader use
       * case.
       */
      public static YLPdfReaderViewModel pdfReaderViewModel(ViewModelCImpl impl) {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonC.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = impl.singletonC;
        Object local = singletonC.pdfReaderUseCase;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            Object created = singletonC.pdfReaderUseCase;
            if (created instanceof MemoizedSentinel) {
              // Uses the same repository accessor as the book reader use case, so both reader
              // paths wrap whatever that accessor returns.
              YLBookReaderRepository repository = singletonC.bookReaderRepository();
              created = new YLPdfReaderUseCase(repository);
              DoubleCheck.reentrantCheck(singletonC.pdfReaderUseCase, created);
              singletonC.pdfReaderUseCase = created;
            }
            Object previous = local;
            local = created;
          }
        }
        YLPdfReaderUseCase useCase = (YLPdfReaderUseCase) local;
        return new YLPdfReaderViewModel(application, useCase);
      }

      /**
       * Shares only the ScrollMenuDataMapper. The repository, use case and view model are new on
       * every call.
       */
      public static ScrollMenuFragmentViewModel scrollMenuFragmentViewModel(ViewModelCImpl impl) {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonC.applicationContextModule);
        // This context feeds the per-call repository. The mapper gets its own context from the
        // module only when it is first built.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(impl.singletonC.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = impl.singletonC;
        Object local = singletonC.scrollMenuDataMapper;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            Object created = singletonC.scrollMenuDataMapper;
            if (created instanceof MemoizedSentinel) {
              // Fetched again inside the lock because this branch runs just once, on the first
              // mapper creation.
              Context context1 = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule);
              created = new ScrollMenuDataMapper(context1);
              DoubleCheck.reentrantCheck(singletonC.scrollMenuDataMapper, created);
              singletonC.scrollMenuDataMapper = created;
            }
            Object previous = local;
            local = created;
          }
        }
        ScrollMenuDataMapper mapper = (ScrollMenuDataMapper) local;
        // A new repository is built for each view model, but every one wraps the shared mapper, so
        // mapper state is common to all scroll menus.
        ScrollMenuDataRepository repository = new ScrollMenuDataRepository(context, mapper);
        GetScrollMenuDataUseCase useCase = new GetScrollMenuDataUseCase(repository);
        return new ScrollMenuFragmentViewModel(application, useCase);
      }

      /**
       * Shares the YLBarcodeReaderHistoryUseCase application-wide and wraps it in a new view model
       * on each call.
       */
      public static YLBarcodeReaderHistoryViewModel barcodeReaderHistoryViewModel(ViewModelCImpl impl) {
        Objects.requireNonNull(impl);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = impl.singletonC;
        Object local = singletonC.barcodeReaderHistoryUseCase;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            Object created = singletonC.barcodeReaderHistoryUseCase;
            if (created instanceof MemoizedSentinel) {
              // barcodeReaderHistoryRepository() is reached only on the first creation of the use
              // case.
              YLBarcodeReaderHistoryRepository repository = singletonC.barcodeReaderHistoryRepository();
              created = new YLBarcodeReaderHistoryUseCase(repository);
              DoubleCheck.reentrantCheck(singletonC.barcodeReaderHistoryUseCase, created);
              singletonC.barcodeReaderHistoryUseCase = created;
            }
            Object previous = local;
            local = created;
          }
        }
        YLBarcodeReaderHistoryUseCase useCase = (YLBarcodeReaderHistoryUseCase) local;
        return new YLBarcodeReaderHistoryViewModel(useCase);
      }

      // Maps each view model's class name to its lazily created provider.
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The expected size of 14 matches the fourteen entries put below. build() rejects
        // duplicate keys, so each class name may appear only once.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(14);
        Provider<Form2ViewModel> form2ViewModelProvider = this.form2ViewModelProvider;
        // A provider is created on the first map request and cached in the field. A second call
        // builds a new map that holds the same provider objects.
        if (form2ViewModelProvider == null) {
          // Each provider gets a distinct integer, 0 through 13 in the order the map entries are
          // added, along with all three components.
          form2ViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
          this.form2ViewModelProvider = form2ViewModelProvider;
        }
        // Keys are fully qualified class names written as strings. If a view model class is
        // renamed or moved, its key here must change to match.
        builder.put("li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel", form2ViewModelProvider);
        Provider<ScrollMenuFragmentViewModel> scrollMenuFragmentViewModelProvider = this.scrollMenuFragmentViewModelProvider;
        if (scrollMenuFragmentViewModelProvider == null) {
          scrollMenuFragmentViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
          this.scrollMenuFragmentViewModelProvider = scrollMenuFragmentViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel", scrollMenuFragmentViewModelProvider);
        Provider<YLAuthViewModel> authViewModelProvider = this.authViewModelProvider;
        if (authViewModelProvider == null) {
          authViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 2);
          this.authViewModelProvider = authViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel", authViewModelProvider);
        Provider<YLBarcodeReaderHistoryViewModel> barcodeReaderHistoryViewModelProvider = this.barcodeReaderHistoryViewModelProvider;
        if (barcodeReaderHistoryViewModelProvider == null) {
          barcodeReaderHistoryViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 3);
          this.barcodeReaderHistoryViewModelProvider = barcodeReaderHistoryViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel", barcodeReaderHistoryViewModelProvider);
        Provider<YLBookReaderViewModel> bookReaderViewModelProvider = this.bookReaderViewModelProvider;
        if (bookReaderViewModelProvider == null) {
          bookReaderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 4);
          this.bookReaderViewModelProvider = bookReaderViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel", bookReaderViewModelProvider);
        Provider<YLBookViewModel> bookViewModelProvider = this.bookViewModelProvider;
        if (bookViewModelProvider == null) {
          bookViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 5);
          this.bookViewModelProvider = bookViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel", bookViewModelProvider);
        Provider<YLCouponDetailViewModel> couponDetailViewModelProvider = this.couponDetailViewModelProvider;
        if (couponDetailViewModelProvider == null) {
          couponDetailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 6);
          this.couponDetailViewModelProvider = couponDetailViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel", couponDetailViewModelProvider);
        Provider<YLCouponViewModel> couponViewModelProvider = this.couponViewModelProvider;
        if (couponViewModelProvider == null) {
          couponViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 7);
          this.couponViewModelProvider = couponViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel", couponViewModelProvider);
        Provider<YLEcConnectFreeWordSearchViewModel> ecConnectFreeWordSearchViewModelProvider = this.ecConnectFreeWordSearchViewModelProvider;
        if (ecConnectFreeWordSearchViewModelProvider == null) {
          ecConnectFreeWordSearchViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 8);
          this.ecConnectFreeWordSearchViewModelProvider = ecConnectFreeWordSearchViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel", ecConnectFreeWordSearchViewModelProvider);
        Provider<YLEcConnectSearchViewModel> ecConnectSearchViewModelProvider = this.ecConnectSearchViewModelProvider;
        if (ecConnectSearchViewModelProvider == null) {
          ecConnectSearchViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 9);
          this.ecConnectSearchViewModelProvider = ecConnectSearchViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel", ecConnectSearchViewModelProvider);
        Provider<YLMainViewModel> mainViewModelProvider = this.mainViewModelProvider;
        if (mainViewModelProvider == null) {
          mainViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 10);
          this.mainViewModelProvider = mainViewModelProvider;
        }
        // This key uses the viewmodel.activity package, not the features packages the other
        // entries follow, because it matches where YLMainViewModel actually lives.
        builder.put("li.yapp.sdk.viewmodel.activity.YLMainViewModel", mainViewModelProvider);
        Provider<YLMusicViewModel> musicViewModelProvider = this.musicViewModelProvider;
        if (musicViewModelProvider == null) {
          musicViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 11);
          this.musicViewModelProvider = musicViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel", musicViewModelProvider);
        Provider<YLPdfReaderViewModel> pdfReaderViewModelProvider = this.pdfReaderViewModelProvider;
        if (pdfReaderViewModelProvider == null) {
          pdfReaderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 12);
          this.pdfReaderViewModelProvider = pdfReaderViewModelProvider;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel", pdfReaderViewModelProvider);
        Provider<YappliReviewDialogViewModel> yappliReviewDialogViewModelProvider = this.yappliReviewDialogViewModelProvider;
        if (yappliReviewDialogViewModelProvider == null) {
          yappliReviewDialogViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 13);
          this.yappliReviewDialogViewModelProvider = yappliReviewDialogViewModelProvider;
        }
        builder.put("li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel", yappliReviewDialogViewModelProvider);
        // The returned map is immutable, so callers cannot add or remove view model entries.
        return builder.build();
      }
    }
  }
}
