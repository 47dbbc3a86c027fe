/*
 * Holds the application-wide object graph: seven module instances passed to the constructor, plus
 * one lazily filled slot per singleton that the static accessor methods fill on first request.
 * Each accessor reads its slot. While the slot still holds a MemoizedSentinel, the accessor locks
 * on that sentinel, reads the slot again, builds the object from other component methods and
 * modules, runs DoubleCheck.reentrantCheck and stores the result, so later calls get the same
 * instance without locking. The accessors are static and take the component as an argument. The
 * accessors can be called in any order, because each slot fills itself on demand.
 */
package li.yapp.sdk.application;

import androidx.work.WorkerFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import javax.inject.Provider;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_ProvideAnalyticsFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.BasicPageBlueprintMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.GridBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalScrollBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ImageAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.MainSpaceMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.PointCardBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleButtonBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalDItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalEItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.WrapGroupMapper;
import li.yapp.sdk.features.auth.data.YLAuthRepository;
import li.yapp.sdk.features.coupon.domain.YLCouponManager;
import li.yapp.sdk.features.ecconnect.domain.usecase.GetEcConnectAppearanceUseCase;
import li.yapp.sdk.features.point2.di.Point2Module;

public final class DaggerYLApplication_HiltComponents_SingletonC
    extends YLApplication_HiltComponents.SingletonC {

  /**
   * Declared without an initializer, so this and the other Provider fields down to
   * imageAItemMapperProvider are null when the constructor returns. Being volatile, a later write
   * to them becomes visible to other threads without extra locking.
   */
  public volatile Provider<WorkerFactory> workerFactoryProvider;

  public volatile Provider<BasicPageBlueprintMapper> basicPageBlueprintMapperProvider;

  public volatile Provider<MainSpaceMapper> mainSpaceMapperProvider;

  public volatile Provider<WrapGroupMapper> wrapGroupMapperProvider;

  public volatile Provider<TitleBlockMapper> titleBlockMapperProvider;

  public volatile Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider;

  public volatile Provider<GridBlockMapper> gridBlockMapperProvider;

  public volatile Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider;

  public volatile Provider<PointCardBlockMapper> pointCardBlockMapperProvider;

  public volatile Provider<HorizontalAItemMapper> horizontalAItemMapperProvider;

  public volatile Provider<HorizontalBItemMapper> horizontalBItemMapperProvider;

  public volatile Provider<HorizontalCItemMapper> horizontalCItemMapperProvider;

  public volatile Provider<VerticalAItemMapper> verticalAItemMapperProvider;

  public volatile Provider<VerticalBItemMapper> verticalBItemMapperProvider;

  public volatile Provider<VerticalCItemMapper> verticalCItemMapperProvider;

  public volatile Provider<VerticalDItemMapper> verticalDItemMapperProvider;

  public volatile Provider<VerticalEItemMapper> verticalEItemMapperProvider;

  public volatile Provider<ImageAItemMapper> imageAItemMapperProvider;

  /**
   * Refers back to this same instance. It is set by field initialization, which runs before the
   * constructor body assigns the modules.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent = this;

  // Lazily created singleton instances; each holds a MemoizedSentinel until first use.
  public volatile Object scopedInstance1 = new MemoizedSentinel();

  /**
   * Every slot gets its own new MemoizedSentinel rather than a shared one. The accessors
   * synchronize on the sentinel they find, so building one singleton never makes a thread wait on
   * the build of a different one.
   */
  public volatile Object scopedInstance2 = new MemoizedSentinel();

  public volatile Object scopedInstance3 = new MemoizedSentinel();

  public volatile Object scopedInstance4 = new MemoizedSentinel();

  public volatile Object scopedInstance5 = new MemoizedSentinel();

  public volatile Object scopedInstance6 = new MemoizedSentinel();

  public volatile Object scopedInstance7 = new MemoizedSentinel();

  public volatile Object scopedInstance8 = new MemoizedSentinel();

  public volatile Object scopedInstance9 = new MemoizedSentinel();

  public volatile Object scopedInstance10 = new MemoizedSentinel();

  public volatile Object scopedInstance11 = new MemoizedSentinel();

  public volatile Object scopedInstance12 = new MemoizedSentinel();

  public volatile Object scopedInstance13 = new MemoizedSentinel();

  public volatile Object scopedInstance14 = new MemoizedSentinel();

  public volatile Object scopedInstance15 = new MemoizedSentinel();

  public volatile Object scopedInstance16 = new MemoizedSentinel();

  public volatile Object scopedInstance17 = new MemoizedSentinel();

  public volatile Object scopedInstance18 = new MemoizedSentinel();

  public volatile Object scopedInstance19 = new MemoizedSentinel();

  public volatile Object scopedInstance20 = new MemoizedSentinel();

  public volatile Object scopedInstance21 = new MemoizedSentinel();

  /**
   * Named slots such as this one are filled by the static method of the same name further down.
   * That method casts the stored Object back to the slot's type once the sentinel has been
   * replaced.
   */
  public volatile Object ylAuthRepository = new MemoizedSentinel();

  public volatile Object getApplicationDesignSettingsUseCase = new MemoizedSentinel();

  public volatile Object scopedInstance22 = new MemoizedSentinel();

  public volatile Object scopedInstance23 = new MemoizedSentinel();

  public volatile Object scopedInstance24 = new MemoizedSentinel();

  public volatile Object scopedInstance25 = new MemoizedSentinel();

  public volatile Object scopedInstance26 = new MemoizedSentinel();

  public volatile Object scopedInstance27 = new MemoizedSentinel();

  public volatile Object scopedInstance28 = new MemoizedSentinel();

  public volatile Object scopedInstance29 = new MemoizedSentinel();

  public volatile Object scopedInstance30 = new MemoizedSentinel();

  /**
   * Filled by titleButtonBlockMapper(component), which builds the mapper from router() and an
   * analytics object taken from applicationModule.
   */
  public volatile Object titleButtonBlockMapper = new MemoizedSentinel();

  public volatile Object gridBlockMapper = new MemoizedSentinel();

  public volatile Object horizontalScrollBlockMapper = new MemoizedSentinel();

  public volatile Object pointCardBlockMapper = new MemoizedSentinel();

  public volatile Object horizontalAItemMapper = new MemoizedSentinel();

  public volatile Object horizontalBItemMapper = new MemoizedSentinel();

  public volatile Object horizontalCItemMapper = new MemoizedSentinel();

  public volatile Object verticalAItemMapper = new MemoizedSentinel();

  public volatile Object verticalBItemMapper = new MemoizedSentinel();

  public volatile Object verticalCItemMapper = new MemoizedSentinel();

  public volatile Object verticalDItemMapper = new MemoizedSentinel();

  public volatile Object verticalEItemMapper = new MemoizedSentinel();

  public volatile Object imageAItemMapper = new MemoizedSentinel();

  public volatile Object scopedInstance31 = new MemoizedSentinel();

  public volatile Object scopedInstance32 = new MemoizedSentinel();

  public volatile Object scopedInstance33 = new MemoizedSentinel();

  public volatile Object scopedInstance34 = new MemoizedSentinel();

  public volatile Object scopedInstance35 = new MemoizedSentinel();

  public volatile Object scopedInstance36 = new MemoizedSentinel();

  public volatile Object scopedInstance37 = new MemoizedSentinel();

  public volatile Object scopedInstance38 = new MemoizedSentinel();

  public volatile Object scopedInstance39 = new MemoizedSentinel();

  public volatile Object scopedInstance40 = new MemoizedSentinel();

  public volatile Object scopedInstance41 = new MemoizedSentinel();

  public volatile Object scopedInstance42 = new MemoizedSentinel();

  public volatile Object scopedInstance43 = new MemoizedSentinel();

  public volatile Object scopedInstance44 = new MemoizedSentinel();

  public volatile Object scopedInstance45 = new MemoizedSentinel();

  public volatile Object scopedInstance46 = new MemoizedSentinel();

  public volatile Object scopedInstance47 = new MemoizedSentinel();

  public volatile Object scopedInstance48 = new MemoizedSentinel();

  public volatile Object scopedInstance49 = new MemoizedSentinel();

  public volatile Object scopedInstance50 = new MemoizedSentinel();

  /**
   * Filled by getEcConnectAppearanceUseCase(component) from the result of ylEcConnectRepository().
   */
  public volatile Object getEcConnectAppearanceUseCase = new MemoizedSentinel();

  public volatile Object scopedInstance51 = new MemoizedSentinel();

  public volatile Object scopedInstance52 = new MemoizedSentinel();

  public volatile Object scopedInstance53 = new MemoizedSentinel();

  public volatile Object scopedInstance54 = new MemoizedSentinel();

  public volatile Object scopedInstance55 = new MemoizedSentinel();

  public volatile Object scopedInstance56 = new MemoizedSentinel();

  public volatile Object scopedInstance57 = new MemoizedSentinel();

  public volatile Object scopedInstance58 = new MemoizedSentinel();

  public volatile Object scopedInstance59 = new MemoizedSentinel();

  public volatile Object scopedInstance60 = new MemoizedSentinel();

  public volatile Object scopedInstance61 = new MemoizedSentinel();

  public volatile Object scopedInstance62 = new MemoizedSentinel();

  public volatile Object scopedInstance63 = new MemoizedSentinel();

  public volatile Object scopedInstance64 = new MemoizedSentinel();

  public volatile Object scopedInstance65 = new MemoizedSentinel();

  public volatile Object scopedInstance66 = new MemoizedSentinel();

  public volatile Object scopedInstance67 = new MemoizedSentinel();

  public volatile Object scopedInstance68 = new MemoizedSentinel();

  public volatile Object scopedInstance69 = new MemoizedSentinel();

  public volatile Object scopedInstance70 = new MemoizedSentinel();

  public volatile Object scopedInstance71 = new MemoizedSentinel();

  public volatile Object scopedInstance72 = new MemoizedSentinel();

  public volatile Object scopedInstance73 = new MemoizedSentinel();

  /**
   * Filled by ylCouponManager(component), which needs the application Context from
   * applicationContextModule.
   */
  public volatile Object ylCouponManager = new MemoizedSentinel();

  public volatile Object scopedInstance74 = new MemoizedSentinel();

  public volatile Object scopedInstance75 = new MemoizedSentinel();

  public volatile Object scopedInstance76 = new MemoizedSentinel();

  public volatile Object scopedInstance77 = new MemoizedSentinel();

  public volatile Object scopedInstance78 = new MemoizedSentinel();

  public volatile Object scopedInstance79 = new MemoizedSentinel();

  public volatile Object scopedInstance80 = new MemoizedSentinel();

  /**
   * The module fields are final and assigned once in the constructor. The accessors read them
   * while building instances: for example, applicationModule supplies analytics and
   * applicationContextModule supplies the Context.
   */
  public final CoroutineModule coroutineModule;

  public final WorkerModule workerModule;

  public final ApplicationContextModule applicationContextModule;

  public final ApplicationModule applicationModule;

  public final OkHttpClientModule okHttpClientModule;

  public final NetworkModule networkModule;

  public final Point2Module point2Module;

  /**
   * Stores each module exactly as given, with no null checks. The parameter order differs from the
   * assignment order below, which has no effect because each assignment is independent of the
   * others.
   */
  public DaggerYLApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModule,
      ApplicationModule applicationModule,
      CoroutineModule coroutineModule,
      NetworkModule networkModule,
      OkHttpClientModule okHttpClientModule,
      Point2Module point2Module,
      WorkerModule workerModule) {
    this.coroutineModule = coroutineModule;
    this.workerModule = workerModule;
    this.applicationContextModule = applicationContextModule;
    this.applicationModule = applicationModule;
    this.okHttpClientModule = okHttpClientModule;
    this.networkModule = networkModule;
    this.point2Module = point2Module;
  }

  /**
   * Returns the single TitleButtonBlockMapper for this component. It is built on the first call
   * from component.router() and from
   * ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(applicationModule); later calls
   * return the stored object.
   */
  public static TitleButtonBlockMapper titleButtonBlockMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    // Unlocked fast path: a single volatile read. Once the slot holds the mapper, the method
    // returns it without ever synchronizing.
    Object instance = component.titleButtonBlockMapper;
    if (instance instanceof MemoizedSentinel) {
      // Locks on the sentinel object itself. Two threads racing on first use both read the same
      // sentinel, so they are serialized here while other slots stay unaffected.
      synchronized (instance) {
        // Reads the slot again under the lock. If another thread finished building while this one
        // waited, the slot now holds that thread's mapper and is reused instead of building a
        // second one.
        Object current = component.titleButtonBlockMapper;
        if (current instanceof MemoizedSentinel) {
          // The dependencies are requested here, inside the lock and after the second sentinel
          // check. They are therefore obtained only on the call that actually constructs the
          // mapper.
          current = new TitleButtonBlockMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          // Reads the slot again after construction. If building the mapper called back into this
          // accessor and stored some object, the slot is no longer a sentinel and reentrantCheck
          // throws IllegalStateException when that object differs from current. While the slot
          // still holds the sentinel, the check passes.
          DoubleCheck.reentrantCheck(component.titleButtonBlockMapper, current);
          // The volatile write publishes the fully built mapper, so threads on the fast path see a
          // completed object rather than a partly constructed one.
          component.titleButtonBlockMapper = current;
        }
        // Whichever path was taken, instance now holds either the mapper built just now or the one
        // another thread stored first.
        instance = current;
      }
    }
    // In this method the slot is written only with a TitleButtonBlockMapper, so once the sentinel
    // is gone this cast succeeds.
    return (TitleButtonBlockMapper) instance;
  }

  /**
   * Uses the same double-checked pattern, with component.viewBlueprintMapperProviders() as the
   * single constructor argument. If building that argument leads back into this method, the
   * reentrancy check after construction decides whether the result is accepted.
   */
  public static GridBlockMapper gridBlockMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.gridBlockMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.gridBlockMapper;
        // If the GridBlockMapper constructor or viewBlueprintMapperProviders() throws, the
        // assignment below is skipped and the slot keeps its sentinel. The exception leaves the
        // synchronized block, releasing the lock, and the next call tries the construction again.
        if (current instanceof MemoizedSentinel) {
          current = new GridBlockMapper(component.viewBlueprintMapperProviders());
          DoubleCheck.reentrantCheck(component.gridBlockMapper, current);
          component.gridBlockMapper = current;
        }
        instance = current;
      }
    }
    return (GridBlockMapper) instance;
  }

  /**
   * Each call returns a new Builder object; no builder state is kept on the component class.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Takes the same input as gridBlockMapper, but owns a separate slot and sentinel. The two
   * mappers are built independently and each is cached on its own first call.
   */
  public static HorizontalScrollBlockMapper horizontalScrollBlockMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.horizontalScrollBlockMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.horizontalScrollBlockMapper;
        if (current instanceof MemoizedSentinel) {
          current = new HorizontalScrollBlockMapper(component.viewBlueprintMapperProviders());
          DoubleCheck.reentrantCheck(component.horizontalScrollBlockMapper, current);
          component.horizontalScrollBlockMapper = current;
        }
        instance = current;
      }
    }
    return (HorizontalScrollBlockMapper) instance;
  }

  /**
   * The only constructor input is component.resources(). It is evaluated inside the lock, on the
   * call that first finds the sentinel.
   */
  public static PointCardBlockMapper pointCardBlockMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.pointCardBlockMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.pointCardBlockMapper;
        if (current instanceof MemoizedSentinel) {
          // resources() is called just once per component through this path, because later calls
          // return from the fast path before reaching this line.
          current = new PointCardBlockMapper(component.resources());
          DoubleCheck.reentrantCheck(component.pointCardBlockMapper, current);
          component.pointCardBlockMapper = current;
        }
        instance = current;
      }
    }
    return (PointCardBlockMapper) instance;
  }

  /**
   * Each item mapper from here through imageAItemMapper is built with the same two arguments,
   * router() and provideAnalytics(applicationModule). Each still has its own slot and lock, so the
   * first call to each one builds a separate instance.
   */
  public static HorizontalAItemMapper horizontalAItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.horizontalAItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.horizontalAItemMapper;
        if (current instanceof MemoizedSentinel) {
          // The arguments are evaluated left to right: router() first, then the analytics factory
          // call. Both happen under this slot's lock.
          current = new HorizontalAItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.horizontalAItemMapper, current);
          component.horizontalAItemMapper = current;
        }
        instance = current;
      }
    }
    return (HorizontalAItemMapper) instance;
  }

  /**
   * Same lazy, once-only construction as horizontalAItemMapper, keyed to the horizontalBItemMapper
   * slot.
   */
  public static HorizontalBItemMapper horizontalBItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    // Example: threads A and B call this method at once while the slot holds sentinel S. Both pass
    // the instanceof check and A takes the lock on S, builds the mapper M, and stores it. B then
    // locks S, reads the slot again, finds M, skips construction, and returns M.
    Object instance = component.horizontalBItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.horizontalBItemMapper;
        if (current instanceof MemoizedSentinel) {
          current = new HorizontalBItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.horizontalBItemMapper, current);
          component.horizontalBItemMapper = current;
        }
        instance = current;
      }
    }
    return (HorizontalBItemMapper) instance;
  }

  /**
   * Lazily builds and caches the HorizontalCItemMapper from router() and the analytics object,
   * using this slot's own sentinel as the lock.
   */
  public static HorizontalCItemMapper horizontalCItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.horizontalCItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.horizontalCItemMapper;
        if (current instanceof MemoizedSentinel) {
          current = new HorizontalCItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.horizontalCItemMapper, current);
          component.horizontalCItemMapper = current;
        }
        instance = current;
      }
    }
    return (HorizontalCItemMapper) instance;
  }

  /**
   * First of the vertical item mappers. The construction and caching steps match the horizontal
   * ones, each in its own slot.
   */
  public static VerticalAItemMapper verticalAItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.verticalAItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.verticalAItemMapper;
        if (current instanceof MemoizedSentinel) {
          // If reentrantCheck throws here, the store below is skipped and the slot keeps whatever
          // value it already had.
          current = new VerticalAItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.verticalAItemMapper, current);
          component.verticalAItemMapper = current;
        }
        instance = current;
      }
    }
    return (VerticalAItemMapper) instance;
  }

  /**
   * Same pattern, applied to the verticalBItemMapper slot; after the first successful call, every
   * later call takes only the volatile read.
   */
  public static VerticalBItemMapper verticalBItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.verticalBItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.verticalBItemMapper;
        if (current instanceof MemoizedSentinel) {
          current = new VerticalBItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.verticalBItemMapper, current);
          component.verticalBItemMapper = current;
        }
        instance = current;
      }
    }
    return (VerticalBItemMapper) instance;
  }

  /**
   * Caches a VerticalCItemMapper built from router() and analytics on first use.
   */
  public static VerticalCItemMapper verticalCItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.verticalCItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.verticalCItemMapper;
        if (current instanceof MemoizedSentinel) {
          current = new VerticalCItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.verticalCItemMapper, current);
          component.verticalCItemMapper = current;
        }
        instance = current;
      }
    }
    return (VerticalCItemMapper) instance;
  }

  /**
   * Caches a VerticalDItemMapper built from router() and analytics on first use.
   */
  public static VerticalDItemMapper verticalDItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.verticalDItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.verticalDItemMapper;
        if (current instanceof MemoizedSentinel) {
          current = new VerticalDItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.verticalDItemMapper, current);
          component.verticalDItemMapper = current;
        }
        instance = current;
      }
    }
    return (VerticalDItemMapper) instance;
  }

  /**
   * Caches a VerticalEItemMapper built from router() and analytics on first use.
   */
  public static VerticalEItemMapper verticalEItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.verticalEItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.verticalEItemMapper;
        if (current instanceof MemoizedSentinel) {
          current = new VerticalEItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.verticalEItemMapper, current);
          component.verticalEItemMapper = current;
        }
        instance = current;
      }
    }
    return (VerticalEItemMapper) instance;
  }

  /**
   * Last of the mappers built from router() and analytics. It follows the same double-checked
   * steps on the imageAItemMapper slot.
   */
  public static ImageAItemMapper imageAItemMapper(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.imageAItemMapper;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.imageAItemMapper;
        if (current instanceof MemoizedSentinel) {
          current = new ImageAItemMapper(component.router(),
              ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.applicationModule));
          DoubleCheck.reentrantCheck(component.imageAItemMapper, current);
          component.imageAItemMapper = current;
        }
        instance = current;
      }
    }
    return (ImageAItemMapper) instance;
  }

  /**
   * Returns the single YLAuthRepository for this component. On the first call it is built from
   * three component methods, ylAuthRemoteDataSource(), authJSONMapper() and service(), which are
   * evaluated in argument order under this slot's lock.
   */
  public static YLAuthRepository ylAuthRepository(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.ylAuthRepository;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.ylAuthRepository;
        if (current instanceof MemoizedSentinel) {
          // If any of the three dependency calls throws, nothing is stored and a later call starts
          // the construction over.
          current = new YLAuthRepository(component.ylAuthRemoteDataSource(),
              component.authJSONMapper(), component.service());
          DoubleCheck.reentrantCheck(component.ylAuthRepository, current);
          component.ylAuthRepository = current;
        }
        instance = current;
      }
    }
    return (YLAuthRepository) instance;
  }

  /**
   * Returns the cached GetApplicationDesignSettingsUseCase. On first use it is built from
   * component.applicationDesignSettingsRepository().
   */
  public static GetApplicationDesignSettingsUseCase getApplicationDesignSettingsUseCase(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.getApplicationDesignSettingsUseCase;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.getApplicationDesignSettingsUseCase;
        if (current instanceof MemoizedSentinel) {
          // The repository is requested only when this slot still holds its sentinel after the
          // lock is taken, so it is fetched at most once through this path per successful
          // construction.
          current = new GetApplicationDesignSettingsUseCase(
              component.applicationDesignSettingsRepository());
          DoubleCheck.reentrantCheck(component.getApplicationDesignSettingsUseCase, current);
          component.getApplicationDesignSettingsUseCase = current;
        }
        instance = current;
      }
    }
    return (GetApplicationDesignSettingsUseCase) instance;
  }

  /**
   * Returns the cached GetEcConnectAppearanceUseCase. On first use it is built from
   * component.ylEcConnectRepository().
   */
  public static GetEcConnectAppearanceUseCase getEcConnectAppearanceUseCase(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.getEcConnectAppearanceUseCase;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.getEcConnectAppearanceUseCase;
        if (current instanceof MemoizedSentinel) {
          current = new GetEcConnectAppearanceUseCase(component.ylEcConnectRepository());
          DoubleCheck.reentrantCheck(component.getEcConnectAppearanceUseCase, current);
          component.getEcConnectAppearanceUseCase = current;
        }
        instance = current;
      }
    }
    return (GetEcConnectAppearanceUseCase) instance;
  }

  /**
   * Returns the single YLCouponManager. On first use it is built from the Context that
   * ApplicationContextModule_ProvideContextFactory.provideContext obtains from
   * applicationContextModule.
   */
  public static YLCouponManager ylCouponManager(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    Object instance = component.ylCouponManager;
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = component.ylCouponManager;
        if (current instanceof MemoizedSentinel) {
          // This is the only accessor here that uses applicationContextModule, so that module's
          // field must be set before the first call. The constructor guarantees this, since the
          // field is assigned before the instance is returned.
          current = new YLCouponManager(
              ApplicationContextModule_ProvideContextFactory.provideContext(
                  component.applicationContextModule));
          // A recursive call into ylCouponManager during construction that stored a different
          // manager would make this check throw rather than leave two managers in use.
          DoubleCheck.reentrantCheck(component.ylCouponManager, current);
          component.ylCouponManager = current;
        }
        instance = current;
      }
    }
    return (YLCouponManager) instance;
  }
}
