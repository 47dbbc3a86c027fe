/*
 * Holds the application-wide Hilt component. Each scoped binding lives in a volatile field that
 * starts as a MemoizedSentinel. On the first request the sentinel is replaced by the built
 * instance, and later calls return that same object. Accessors build their dependencies by calling
 * other accessors, so one request can create a chain of objects; for example, AtomPageRepository
 * pulls in two remote data sources and the layout mapper. SwitchingProvider maps an integer id to
 * one binding. Nested classes build the service, activity-retained and view-model components, and
 * each keeps a reference back to this singleton component to reach its shared instances.
 */
package li.yapp.sdk.application;
import android.app.Service;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import java.util.Objects;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import li.yapp.sdk.analytics.YLYappliAnalytics;
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository;
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_ProvideGsonFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.CoroutineModule_ProvideApplicationCoroutineScopeFactory;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource;
import li.yapp.sdk.features.atom.data.AtomLayoutRemoteDataSource;
import li.yapp.sdk.features.atom.data.AtomPageRepository;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.BasicPageBlueprintMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalScrollBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.MainSpaceMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.PointCardBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.WrapGroupMapper;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.AppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.DetailViewAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.FreeWordSearchViewAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ListViewAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.SearchViewAppearanceMapper;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel;
import li.yapp.sdk.features.photo.data.YLPhotoRepository;
import li.yapp.sdk.features.point2.di.Point2Module;
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel;
import li.yapp.sdk.model.YLAdIDManager;
import li.yapp.sdk.service.YLFirebaseMessagingService;
import li.yapp.sdk.service.YLFirebaseMessagingService_MembersInjector;
import li.yapp.sdk.viewmodel.activity.YLMainViewModel;

public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Volatile provider slots for mappers, so a provider written by one thread is visible to readers
   * on other threads.
   */
  public volatile Provider<BasicPageBlueprintMapper> basicPageBlueprintMapperProvider;

  public volatile Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider;

  public volatile Provider<PointCardBlockMapper> pointCardBlockMapperProvider;

  public volatile Provider<VerticalBItemMapper> verticalBItemMapperProvider;

  /**
   * Self-reference handed to nested components and providers, so every one of them resolves shared
   * bindings through this single instance.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonImpl = this;

  // Scoped instances, each holding a MemoizedSentinel until first created.
  public volatile Object coroutineScope = new MemoizedSentinel();

  public volatile Object applicationDesignSettingsRepository = new MemoizedSentinel();

  public volatile Object ormaDatabase = new MemoizedSentinel();

  public volatile Object ylService = new MemoizedSentinel();

  public volatile Object requestCacheObservable = new MemoizedSentinel();

  public volatile Object notifier = new MemoizedSentinel();

  public volatile Object okHttpClient = new MemoizedSentinel();

  public volatile Object pushRepository = new MemoizedSentinel();

  public volatile Object favoriteRepository = new MemoizedSentinel();

  public volatile Object couponRepository = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryRepository = new MemoizedSentinel();

  public volatile Object yappliAnalytics = new MemoizedSentinel();

  public volatile Object ylAdIdManager = new MemoizedSentinel();

  public volatile Object reviewDialogHelper = new MemoizedSentinel();

  public volatile Object ecConnectRepository = new MemoizedSentinel();

  public volatile Object atomPropertyRemoteDataSource = new MemoizedSentinel();

  public volatile Object atomLayoutRemoteDataSource = new MemoizedSentinel();

  public volatile Object atomDataRemoteDataSource = new MemoizedSentinel();

  public volatile Object layoutMapper = new MemoizedSentinel();

  public volatile Object atomPageRepository = new MemoizedSentinel();

  public volatile Object mainSpaceMapper = new MemoizedSentinel();

  public volatile Object wrapGroupMapper = new MemoizedSentinel();

  public volatile Object titleBlockMapper = new MemoizedSentinel();

  public volatile Object listViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object searchViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object freeWordSearchViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object basketRepository = new MemoizedSentinel();

  public volatile Object ecConnectFreeWordSearchRepository = new MemoizedSentinel();

  public volatile Object basicPageBlueprintMapper = new MemoizedSentinel();

  public volatile Object detailViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object appearanceMapper = new MemoizedSentinel();

  public volatile Object photoRemoteDataSource = new MemoizedSentinel();

  public volatile Object imageParamsMapper = new MemoizedSentinel();

  public volatile Object photoRepository = new MemoizedSentinel();

  /**
   * Module instances passed into the static provide factories. Being final, they are fixed when
   * the component is constructed and shared by every binding that needs them.
   */
  public final CoroutineModule coroutineModule;

  public final WorkerModule workerModule;

  public final ApplicationContextModule applicationContextModule;

  public final ApplicationModule applicationModule;

  public final OkHttpClientModule okHttpClientModule;

  public final NetworkModule networkModule;

  public final Point2Module point2Module;

  /**
   * Builds the AppearanceMapper once from four view-specific mappers. While holding the lock on
   * its own sentinel it also takes the lock on the detail-view sentinel, so these two locks nest
   * in the order appearance, then detail view.
   */
  public final AppearanceMapper getAppearanceMapper() {
    // Fast path: once the volatile field no longer holds the sentinel, the stored object is
    // returned without taking any lock.
    Object appearance = this.appearanceMapper;
    if (appearance instanceof MemoizedSentinel) {
      // Locks on the sentinel object itself. Each field has its own sentinel, so creating one
      // binding does not block the creation of an unrelated one.
      synchronized (appearance) {
        Object current = this.appearanceMapper;
        // Re-checks under the lock because another thread may have finished creation between the
        // first read and acquiring the lock; without this, two instances could be built.
        if (current instanceof MemoizedSentinel) {
          // The list-view mapper is requested before the detail-view mapper, and the search
          // mappers follow, so any of them that is still a sentinel is created in that order
          // during this first call.
          ListViewAppearanceMapper listViewMapper = getListViewAppearanceMapper();
          // The detail-view mapper is resolved inline with the same double-checked steps rather
          // than through an accessor. The result is stored in detailViewAppearanceMapper, so every
          // other reader of that field sees the same instance.
          Object detailView = this.detailViewAppearanceMapper;
          if (detailView instanceof MemoizedSentinel) {
            synchronized (detailView) {
              Object currentDetailView = this.detailViewAppearanceMapper;
              if (currentDetailView instanceof MemoizedSentinel) {
                currentDetailView = new DetailViewAppearanceMapper();
                // reentrantCheck throws an IllegalStateException if the field was set to a
                // different non-sentinel object while this one was being constructed. That happens
                // when creating a binding recursively requests the same binding.
                DoubleCheck.reentrantCheck(this.detailViewAppearanceMapper, currentDetailView);
                this.detailViewAppearanceMapper = currentDetailView;
              }
              // If another thread already filled the field, currentDetailView holds that thread's
              // instance, so this picks it up instead of creating a second one.
              detailView = currentDetailView;
            }
          }
          DetailViewAppearanceMapper detailViewMapper = (DetailViewAppearanceMapper) detailView;
          SearchViewAppearanceMapper searchViewMapper = getSearchViewAppearanceMapper();
          FreeWordSearchViewAppearanceMapper freeWordSearchViewMapper = getFreeWordSearchViewAppearanceMapper();
          current = new AppearanceMapper(listViewMapper, detailViewMapper, searchViewMapper, freeWordSearchViewMapper);
          DoubleCheck.reentrantCheck(this.appearanceMapper, current);
          // The field is written only after the check, so it is never assigned a conflicting
          // instance. The volatile write publishes the fully built object to the lock-free fast
          // path.
          this.appearanceMapper = current;
        }
        // Both the thread that built the mapper and a thread that found it already built leave
        // this block holding the stored instance.
        appearance = current;
      }
    }
    return (AppearanceMapper) appearance;
  }

  /**
   * Returns the single YLPhotoRepository, built around the result of photoRemoteDataSource(). That
   * data source is requested only on the first call, inside the lock.
   */
  public final YLPhotoRepository photoRepository() {
    Object repository = this.photoRepository;
    if (repository instanceof MemoizedSentinel) {
      synchronized (repository) {
        Object current = this.photoRepository;
        if (current instanceof MemoizedSentinel) {
          current = new YLPhotoRepository(photoRemoteDataSource());
          DoubleCheck.reentrantCheck(this.photoRepository, current);
          this.photoRepository = current;
        }
        repository = current;
      }
    }
    return (YLPhotoRepository) repository;
  }

  /**
   * Returns one application-wide CoroutineScope made by the CoroutineModule factory, and every
   * caller receives the same scope object.
   */
  public final CoroutineScope coroutineScope() {
    Object scope = this.coroutineScope;
    if (scope instanceof MemoizedSentinel) {
      synchronized (scope) {
        Object current = this.coroutineScope;
        if (current instanceof MemoizedSentinel) {
          current = CoroutineModule_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope(coroutineModule);
          DoubleCheck.reentrantCheck(this.coroutineScope, current);
          this.coroutineScope = current;
        }
        scope = current;
      }
    }
    return (CoroutineScope) scope;
  }

  /**
   * Uses the same lazy single-instance steps; this repository takes no constructor arguments, so
   * creating it pulls in no other bindings.
   */
  public final ApplicationDesignSettingsRepository applicationDesignSettingsRepository() {
    Object repository = this.applicationDesignSettingsRepository;
    if (repository instanceof MemoizedSentinel) {
      synchronized (repository) {
        Object current = this.applicationDesignSettingsRepository;
        if (current instanceof MemoizedSentinel) {
          current = new ApplicationDesignSettingsRepository();
          DoubleCheck.reentrantCheck(this.applicationDesignSettingsRepository, current);
          this.applicationDesignSettingsRepository = current;
        }
        repository = current;
      }
    }
    return (ApplicationDesignSettingsRepository) repository;
  }

  /**
   * Creates the data source around the value service() returns at that moment. Later calls reuse
   * this instance and do not consult service() again.
   */
  public final AtomDataRemoteDataSource atomDataRemoteDataSource() {
    Object dataSource = atomDataRemoteDataSource;
    if (dataSource instanceof MemoizedSentinel) {
      synchronized (dataSource) {
        Object current = atomDataRemoteDataSource;
        if (current instanceof MemoizedSentinel) {
          current = new AtomDataRemoteDataSource(service());
          DoubleCheck.reentrantCheck(atomDataRemoteDataSource, current);
          atomDataRemoteDataSource = current;
        }
        dataSource = current;
      }
    }
    return (AtomDataRemoteDataSource) dataSource;
  }

  /**
   * Mirrors the data-source accessor above. This instance also captures service() only on its
   * first creation.
   */
  public final AtomLayoutRemoteDataSource atomLayoutRemoteDataSource() {
    Object dataSource = atomLayoutRemoteDataSource;
    if (dataSource instanceof MemoizedSentinel) {
      synchronized (dataSource) {
        Object current = atomLayoutRemoteDataSource;
        if (current instanceof MemoizedSentinel) {
          current = new AtomLayoutRemoteDataSource(service());
          DoubleCheck.reentrantCheck(atomLayoutRemoteDataSource, current);
          atomLayoutRemoteDataSource = current;
        }
        dataSource = current;
      }
    }
    return (AtomLayoutRemoteDataSource) dataSource;
  }

  /**
   * Builds the analytics object from the application Context, a Gson from ApplicationModule and
   * the result of orma(). All three are fetched inside the lock, and only when the instance is
   * first created.
   */
  @Override
  public YLYappliAnalytics yappliAnalytics() {
    Object analytics = this.yappliAnalytics;
    if (analytics instanceof MemoizedSentinel) {
      synchronized (analytics) {
        Object current = this.yappliAnalytics;
        if (current instanceof MemoizedSentinel) {
          current = new YLYappliAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
              ApplicationModule_ProvideGsonFactory.provideGson(applicationModule), orma());
          DoubleCheck.reentrantCheck(this.yappliAnalytics, current);
          this.yappliAnalytics = current;
        }
        analytics = current;
      }
    }
    return (YLYappliAnalytics) analytics;
  }

  /**
   * Returns a single YLAdIDManager. SwitchingProvider id 0 passes this same instance into each
   * worker factory it builds.
   */
  @Override
  public YLAdIDManager ylAdIdManager() {
    Object manager = this.ylAdIdManager;
    if (manager instanceof MemoizedSentinel) {
      synchronized (manager) {
        Object current = this.ylAdIdManager;
        if (current instanceof MemoizedSentinel) {
          current = new YLAdIDManager();
          DoubleCheck.reentrantCheck(this.ylAdIdManager, current);
          this.ylAdIdManager = current;
        }
        manager = current;
      }
    }
    return (YLAdIDManager) manager;
  }

  /**
   * Creating the repository first resolves, in argument order, the layout data source, the
   * property data source and layoutMapper(). Any of these may itself be created during this call,
   * each under its own lock while this lock is held.
   */
  public final AtomPageRepository getAtomPageRepository() {
    Object repository = atomPageRepository;
    if (repository instanceof MemoizedSentinel) {
      synchronized (repository) {
        Object current = atomPageRepository;
        if (current instanceof MemoizedSentinel) {
          current = new AtomPageRepository(atomLayoutRemoteDataSource(), atomPropertyRemoteDataSource(), layoutMapper());
          DoubleCheck.reentrantCheck(atomPageRepository, current);
          atomPageRepository = current;
        }
        repository = current;
      }
    }
    return (AtomPageRepository) repository;
  }

  /**
   * Provider that defers to the component by numeric id, so one class can serve many bindings. The
   * id is fixed at construction and must match one of the cases in get().
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonImpl;

    public final int id;

    public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonImpl, int id) {
      this.singletonImpl = singletonImpl;
      this.id = id;
    }

    @Override
    public T get() {
      // Example: id 7 forwards to getHorizontalScrollBlockMapper. Ids 1 to 4 cache their mapper in
      // the component's own fields. Id 0 stores nothing here and calls the worker-factory provide
      // method on every get().
      switch (id) {
        case 0: {
          DaggerYLApplication_HiltComponents_SingletonC component = this.singletonImpl;
          // Builds a worker factory from the WorkerModule, the Application and the shared ad-ID
          // manager. Because nothing is stored, each get() makes a new provide call.
          return (T) WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory.provideYappliAnalyticsWorkerFactory(component.workerModule,
              ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule), component.ylAdIdManager());
        }
        case 1: {
          DaggerYLApplication_HiltComponents_SingletonC component = this.singletonImpl;
          // Uses the same double-checked creation as the component accessors, written inline. The
          // mapper is stored on the component, so every provider with id 1 returns one shared
          // instance.
          Object mapper = component.basicPageBlueprintMapper;
          if (mapper instanceof MemoizedSentinel) {
            synchronized (mapper) {
              Object current = component.basicPageBlueprintMapper;
              if (current instanceof MemoizedSentinel) {
                // viewBlueprintMap() is evaluated once, when the mapper is first built; later gets
                // return the mapper holding that first map.
                current = new BasicPageBlueprintMapper(component.viewBlueprintMap());
                DoubleCheck.reentrantCheck(component.basicPageBlueprintMapper, current);
                component.basicPageBlueprintMapper = current;
              }
              mapper = current;
            }
          }
          return (T) mapper;
        }
        case 2: {
          DaggerYLApplication_HiltComponents_SingletonC component = this.singletonImpl;
          Object mapper = component.mainSpaceMapper;
          if (mapper instanceof MemoizedSentinel) {
            synchronized (mapper) {
              Object current = component.mainSpaceMapper;
              if (current instanceof MemoizedSentinel) {
                // Same caching as id 1. MainSpaceMapper also captures viewBlueprintMap() only at
                // first creation.
                current = new MainSpaceMapper(component.viewBlueprintMap());
                DoubleCheck.reentrantCheck(component.mainSpaceMapper, current);
                component.mainSpaceMapper = current;
              }
              mapper = current;
            }
          }
          return (T) mapper;
        }
        case 3: {
          DaggerYLApplication_HiltComponents_SingletonC component = this.singletonImpl;
          Object mapper = component.wrapGroupMapper;
          if (mapper instanceof MemoizedSentinel) {
            synchronized (mapper) {
              Object current = component.wrapGroupMapper;
              if (current instanceof MemoizedSentinel) {
                // Same caching as id 1, storing into wrapGroupMapper. The map is captured on first
                // creation only.
                current = new WrapGroupMapper(component.viewBlueprintMap());
                DoubleCheck.reentrantCheck(component.wrapGroupMapper, current);
                component.wrapGroupMapper = current;
              }
              mapper = current;
            }
          }
          return (T) mapper;
        }
        case 4: {
          DaggerYLApplication_HiltComponents_SingletonC component = this.singletonImpl;
          Object mapper = component.titleBlockMapper;
          if (mapper instanceof MemoizedSentinel) {
            synchronized (mapper) {
              Object current = component.titleBlockMapper;
              if (current instanceof MemoizedSentinel) {
                // TitleBlockMapper needs no arguments, but it is still stored in the component, so
                // repeated gets return one object rather than a new mapper each time.
                current = new TitleBlockMapper();
                DoubleCheck.reentrantCheck(component.titleBlockMapper, current);
                component.titleBlockMapper = current;
              }
              mapper = current;
            }
          }
          return (T) mapper;
        }
        // Ids 5 to 17 delegate to static methods of the component, passing the component
        // explicitly. Whether those results are cached is decided inside those methods, not here.
        case 5:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getTitleButtonBlockMapper(this.singletonImpl);
        case 6:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getGridBlockMapper(this.singletonImpl);
        case 7:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getHorizontalScrollBlockMapper(this.singletonImpl);
        case 8:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getPointCardBlockMapper(this.singletonImpl);
        case 9:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getHorizontalAItemMapper(this.singletonImpl);
        case 10:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getHorizontalBItemMapper(this.singletonImpl);
        case 11:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getHorizontalCItemMapper(this.singletonImpl);
        case 12:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getVerticalAItemMapper(this.singletonImpl);
        case 13:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getVerticalBItemMapper(this.singletonImpl);
        case 14:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getVerticalCItemMapper(this.singletonImpl);
        case 15:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getVerticalDItemMapper(this.singletonImpl);
        case 16:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getVerticalEItemMapper(this.singletonImpl);
        case 17:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.getImageAItemMapper(this.singletonImpl);
        // Any other id throws an AssertionError carrying the id instead of returning null, so a
        // wrong id fails at the first get().
        default:
          throw new AssertionError(id);
      }
    }
  }

  /**
   * Service-level component. It keeps only the singleton reference and draws every value it
   * injects from that component.
   */
  public static final class ServiceCImpl extends YLApplication_HiltComponents.ServiceC {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonImpl;

    public ServiceCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonImpl, Service service) {
      this.singletonImpl = singletonImpl;
    }

    @Override
    public void injectYLFirebaseMessagingService(YLFirebaseMessagingService yLFirebaseMessagingService) {
      // Members are injected from the singleton component, so the cache observable and notifier
      // given to the messaging service are requested from the application-level component. The
      // cache observable is set before the notifier.
      YLFirebaseMessagingService_MembersInjector.injectRequestCacheObservable(yLFirebaseMessagingService, singletonImpl.requestCacheObservable());
      YLFirebaseMessagingService_MembersInjector.injectNotifier(yLFirebaseMessagingService, singletonImpl.notifier());
    }
  }

  /**
   * Collects the Service before build(). Calling build() without first calling service(...) fails
   * because the requirement check sees a null service.
   */
  public static final class ServiceCBuilder implements ServiceComponentBuilder {
    public Service service;

    public final DaggerYLApplication_HiltComponents_SingletonC singletonImpl;

    public ServiceCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonImpl) {
      this.singletonImpl = singletonImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // Rejects null at once with a NullPointerException, so a null service is refused here
      // instead of later at build().
      Objects.requireNonNull(service);
      this.service = service;
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Throws an IllegalStateException naming Service when service(...) was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonImpl, service);
    }
  }

  /**
   * Retained-scope component. Activity components built from it share its lifecycle object and its
   * reference to the singleton component.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    /**
     * Self-reference passed to each ActivityCBuilder, so activity components resolve
     * retained-scope bindings through this instance.
     */
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public volatile Object activityRetainedLifecycle = new MemoizedSentinel();

    public volatile Object retainedScopedBinding = new MemoizedSentinel();

    public final DaggerYLApplication_HiltComponents_SingletonC singletonImpl;

    public ActivityRetainedCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonImpl) {
      this.singletonImpl = singletonImpl;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder on each call, each tied to this retained component and the
      // singleton, so activities built through it reach the same retained-scope instances.
      return new ActivityCBuilder(singletonImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      Object lifecycle = this.activityRetainedLifecycle;
      if (lifecycle instanceof MemoizedSentinel) {
        synchronized (lifecycle) {
          Object current = this.activityRetainedLifecycle;
          if (current instanceof MemoizedSentinel) {
            // The lifecycle is obtained from the manager's factory and takes no arguments, so
            // creating it pulls in no other bindings.
            current = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            DoubleCheck.reentrantCheck(this.activityRetainedLifecycle, current);
            this.activityRetainedLifecycle = current;
          }
          lifecycle = current;
        }
      }
      return (ActivityRetainedLifecycle) lifecycle;
    }

    /**
     * View-model-level component, created with a SavedStateHandle. Its volatile Provider fields
     * hold one slot per view model type, so a provider written on one thread is seen by others.
     */
    public static final class ViewModelCImpl extends YLApplication_HiltComponents.ViewModelC {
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

      public volatile Provider<YappliReviewDialogViewModel> reviewDialogViewModelProvider;

      public final ViewModelCImpl viewModelCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Links this component to both parent components, so its bindings can reach application-wide
       * and retained-scope instances.
       */
      public ViewModelCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonImpl,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle handle) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }
    }
  }
}
