/*
 * Builds and hands out the app-wide shared objects: view and appearance mappers, data sources,
 * managers, Resources and a CookieManager. Objects meant to exist once live in volatile Object
 * fields that start as a MemoizedSentinel, and a double-checked, locked accessor fills each one on
 * first request. Other accessors, such as billingManager, authenticationManager, reviewUseCase and
 * resources, build or fetch a new value on every call. Accessors call one another to assemble
 * object graphs, so a cached mapper such as priceTextBoxAppearanceMapper is the same instance
 * inside searchItemMapper and searchViewAppearanceMapper. viewBlueprintMap links AtomObject entity
 * classes to lazily created SwitchingProvider instances, each carrying this component and a
 * distinct integer id.
 */
package li.yapp.sdk.application;
import android.content.Context;
import android.content.res.Resources;
import android.webkit.CookieManager;

import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import li.yapp.sdk.analytics.YLYappliAnalytics;
import li.yapp.sdk.core.data.ReviewRepository;
import li.yapp.sdk.core.data.api.ReviewRemoteDataSource;
import li.yapp.sdk.core.data.datastore.ReviewDataStoreDataSource;
import li.yapp.sdk.core.domain.entity.DateTime;
import li.yapp.sdk.core.domain.usecase.BillingUseCase;
import li.yapp.sdk.core.domain.usecase.ReviewUseCase;
import li.yapp.sdk.core.presentation.BillingManager;
import li.yapp.sdk.core.presentation.ReviewDialogManager;
import li.yapp.sdk.core.support.BillingClientMapper;
import li.yapp.sdk.core.support.BillingClientSecurity;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_ProvideCookieManagerFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideDateTimeFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideResourcesFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.CoroutineModule_ProvidesMainDispatcherFactory;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.features.atom.domain.entity.AtomObject;
import li.yapp.sdk.features.atom.domain.entity.block.GridBlock;
import li.yapp.sdk.features.atom.domain.entity.block.HorizontalScrollBlock;
import li.yapp.sdk.features.atom.domain.entity.block.PointCardBlock;
import li.yapp.sdk.features.atom.domain.entity.block.TitleBlock;
import li.yapp.sdk.features.atom.domain.entity.block.TitleButtonBlock;
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalAItem;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalBItem;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalCItem;
import li.yapp.sdk.features.atom.domain.entity.item.ImageAItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalAItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalBItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalCItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalDItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalEItem;
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage;
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace;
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
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ViewBlueprintMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.WrapGroupMapper;
import li.yapp.sdk.features.auth.AuthenticationManager;
import li.yapp.sdk.features.auth.data.YLAuthRemoteDataSource;
import li.yapp.sdk.features.ecconnect.data.api.mapper.SearchItemMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.PriceTextBoxAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.RadioButtonAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.SearchViewAppearanceMapper;
import li.yapp.sdk.features.form2.data.api.mapper.NameParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper;
import li.yapp.sdk.model.api.YLService;

public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Provider fields stay null until viewBlueprintMap first runs. Each then holds a
   * SwitchingProvider made with this component and its own id from 1 to 17. Being volatile, a
   * provider written by one thread is visible to a later reader on another thread.
   */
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
   * Self reference passed to every SwitchingProvider created in viewBlueprintMap.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonC = this;

  /**
   * Each Object field initialised to a MemoizedSentinel holds one lazily built instance. The
   * sentinel means "not built yet", and for the fields whose accessors appear below, that accessor
   * swaps it for the built object once. Because the field type is Object, each accessor casts on
   * return.
   */
  public volatile Object reviewDataStoreDataSource = new MemoizedSentinel();

  public volatile Object reviewDialogManager = new MemoizedSentinel();

  public volatile Object billingClientSecurity = new MemoizedSentinel();

  public volatile Object ylAuthRemoteDataSource = new MemoizedSentinel();

  public volatile Object atomPropertyRemoteDataSource2 = new MemoizedSentinel();

  public volatile Object atomPageRepository = new MemoizedSentinel();

  public volatile Object inputTextParamsMapper2 = new MemoizedSentinel();

  public volatile Object coroutineDispatcher = new MemoizedSentinel();

  public volatile Object horizontalScrollBlockMapper = new MemoizedSentinel();

  public volatile Object horizontalAItemMapper = new MemoizedSentinel();

  public volatile Object horizontalBItemMapper = new MemoizedSentinel();

  public volatile Object horizontalCItemMapper = new MemoizedSentinel();

  public volatile Object lazyDependencyV = new MemoizedSentinel();

  public volatile Object lazyDependencyW = new MemoizedSentinel();

  public volatile Object lazyDependencyX = new MemoizedSentinel();

  public volatile Object lazyDependencyY = new MemoizedSentinel();

  public volatile Object lazyDependencyZ = new MemoizedSentinel();

  public volatile Object imageAItemMapper = new MemoizedSentinel();

  public volatile Object basicPageBlueprintMapper = new MemoizedSentinel();

  public volatile Object atomTextAppearanceMapper = new MemoizedSentinel();

  public volatile Object ecConnectTextAppearanceMapper = new MemoizedSentinel();

  public volatile Object ecConnectRemoteDataSource = new MemoizedSentinel();

  public volatile Object priceTextBoxAppearanceMapper = new MemoizedSentinel();

  public volatile Object radioButtonAppearanceMapper = new MemoizedSentinel();

  public volatile Object searchViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object textParamsMapper = new MemoizedSentinel();

  public volatile Object nameParamsMapper = new MemoizedSentinel();

  public volatile Object searchItemMapper = new MemoizedSentinel();

  /**
   * coroutineModule supplies the main dispatcher that billingManager passes to BillingManager.
   */
  public final CoroutineModule coroutineModule;

  public final WorkerModule workerModule;

  /**
   * Source of both the Context and the Application handed to mappers, data sources and managers
   * below.
   */
  public final ApplicationContextModule applicationContextModule;

  /**
   * Supplies the Resources, the CookieManager and the DateTime given to ReviewUseCase.
   */
  public final ApplicationModule applicationModule;

  // Each provider is created on first use and cached in its field.
  public final Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>> viewBlueprintMap() {
    // The expected size of 17 matches the 17 put calls, so the builder does not grow. The raw
    // builder lets a Provider of a concrete mapper type be stored as a
    // Provider<ViewBlueprintMapper>. ImmutableMap keeps insertion order, and build() throws on a
    // repeated key, which the 17 distinct entity classes avoid.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(17);
    Provider<BasicPageBlueprintMapper> basicPageProvider = this.basicPageBlueprintMapperProvider;
    // The null test is not locked. The first call creates providers 1 to 17; later calls reuse the
    // cached providers and only build a new map around them.
    if (basicPageProvider == null) {
      basicPageProvider = new SwitchingProvider<>(singletonC, 1);
      this.basicPageBlueprintMapperProvider = basicPageProvider;
    }
    // Each entity class maps to its own mapper provider: BasicPage.class to the id-1 provider,
    // through to ImageAItem.class with id 17. Adding an entity type takes a new field, a new id, a
    // matching put and a larger expected size.
    builder.put(BasicPage.class, basicPageProvider);
    Provider<MainSpaceMapper> mainSpaceProvider = this.mainSpaceMapperProvider;
    if (mainSpaceProvider == null) {
      mainSpaceProvider = new SwitchingProvider<>(singletonC, 2);
      this.mainSpaceMapperProvider = mainSpaceProvider;
    }
    builder.put(MainSpace.class, mainSpaceProvider);
    Provider<WrapGroupMapper> wrapGroupProvider = this.wrapGroupMapperProvider;
    if (wrapGroupProvider == null) {
      wrapGroupProvider = new SwitchingProvider<>(singletonC, 3);
      this.wrapGroupMapperProvider = wrapGroupProvider;
    }
    builder.put(WrapGroup.class, wrapGroupProvider);
    Provider<TitleBlockMapper> titleBlockProvider = this.titleBlockMapperProvider;
    if (titleBlockProvider == null) {
      titleBlockProvider = new SwitchingProvider<>(singletonC, 4);
      this.titleBlockMapperProvider = titleBlockProvider;
    }
    builder.put(TitleBlock.class, titleBlockProvider);
    Provider<TitleButtonBlockMapper> titleButtonBlockProvider = this.titleButtonBlockMapperProvider;
    if (titleButtonBlockProvider == null) {
      titleButtonBlockProvider = new SwitchingProvider<>(singletonC, 5);
      this.titleButtonBlockMapperProvider = titleButtonBlockProvider;
    }
    builder.put(TitleButtonBlock.class, titleButtonBlockProvider);
    Provider<GridBlockMapper> gridBlockProvider = this.gridBlockMapperProvider;
    if (gridBlockProvider == null) {
      gridBlockProvider = new SwitchingProvider<>(singletonC, 6);
      this.gridBlockMapperProvider = gridBlockProvider;
    }
    builder.put(GridBlock.class, gridBlockProvider);
    Provider<HorizontalScrollBlockMapper> horizontalScrollBlockProvider = this.horizontalScrollBlockMapperProvider;
    if (horizontalScrollBlockProvider == null) {
      horizontalScrollBlockProvider = new SwitchingProvider<>(singletonC, 7);
      this.horizontalScrollBlockMapperProvider = horizontalScrollBlockProvider;
    }
    builder.put(HorizontalScrollBlock.class, horizontalScrollBlockProvider);
    Provider<PointCardBlockMapper> pointCardBlockProvider = this.pointCardBlockMapperProvider;
    if (pointCardBlockProvider == null) {
      pointCardBlockProvider = new SwitchingProvider<>(singletonC, 8);
      this.pointCardBlockMapperProvider = pointCardBlockProvider;
    }
    builder.put(PointCardBlock.class, pointCardBlockProvider);
    Provider<HorizontalAItemMapper> horizontalAItemProvider = this.horizontalAItemMapperProvider;
    if (horizontalAItemProvider == null) {
      horizontalAItemProvider = new SwitchingProvider<>(singletonC, 9);
      this.horizontalAItemMapperProvider = horizontalAItemProvider;
    }
    builder.put(HorizontalAItem.class, horizontalAItemProvider);
    Provider<HorizontalBItemMapper> horizontalBItemProvider = this.horizontalBItemMapperProvider;
    if (horizontalBItemProvider == null) {
      horizontalBItemProvider = new SwitchingProvider<>(singletonC, 10);
      this.horizontalBItemMapperProvider = horizontalBItemProvider;
    }
    builder.put(HorizontalBItem.class, horizontalBItemProvider);
    Provider<HorizontalCItemMapper> horizontalCItemProvider = this.horizontalCItemMapperProvider;
    if (horizontalCItemProvider == null) {
      horizontalCItemProvider = new SwitchingProvider<>(singletonC, 11);
      this.horizontalCItemMapperProvider = horizontalCItemProvider;
    }
    builder.put(HorizontalCItem.class, horizontalCItemProvider);
    Provider<VerticalAItemMapper> verticalAItemProvider = this.verticalAItemMapperProvider;
    if (verticalAItemProvider == null) {
      verticalAItemProvider = new SwitchingProvider<>(singletonC, 12);
      this.verticalAItemMapperProvider = verticalAItemProvider;
    }
    builder.put(VerticalAItem.class, verticalAItemProvider);
    Provider<VerticalBItemMapper> verticalBItemProvider = this.verticalBItemMapperProvider;
    if (verticalBItemProvider == null) {
      verticalBItemProvider = new SwitchingProvider<>(singletonC, 13);
      this.verticalBItemMapperProvider = verticalBItemProvider;
    }
    builder.put(VerticalBItem.class, verticalBItemProvider);
    Provider<VerticalCItemMapper> verticalCItemProvider = this.verticalCItemMapperProvider;
    if (verticalCItemProvider == null) {
      verticalCItemProvider = new SwitchingProvider<>(singletonC, 14);
      this.verticalCItemMapperProvider = verticalCItemProvider;
    }
    builder.put(VerticalCItem.class, verticalCItemProvider);
    Provider<VerticalDItemMapper> verticalDItemProvider = this.verticalDItemMapperProvider;
    if (verticalDItemProvider == null) {
      verticalDItemProvider = new SwitchingProvider<>(singletonC, 15);
      this.verticalDItemMapperProvider = verticalDItemProvider;
    }
    builder.put(VerticalDItem.class, verticalDItemProvider);
    Provider<VerticalEItemMapper> verticalEItemProvider = this.verticalEItemMapperProvider;
    if (verticalEItemProvider == null) {
      verticalEItemProvider = new SwitchingProvider<>(singletonC, 16);
      this.verticalEItemMapperProvider = verticalEItemProvider;
    }
    builder.put(VerticalEItem.class, verticalEItemProvider);
    Provider<ImageAItemMapper> imageAItemProvider = this.imageAItemMapperProvider;
    if (imageAItemProvider == null) {
      imageAItemProvider = new SwitchingProvider<>(singletonC, 17);
      this.imageAItemMapperProvider = imageAItemProvider;
    }
    builder.put(ImageAItem.class, imageAItemProvider);
    // A new map instance comes back on each call. Only the providers inside it are shared between
    // calls.
    return builder.build();
  }

  /**
   * Single NameParamsMapper built from the Application and inputTextParamsMapper(). The locking
   * steps below recur in every memoized accessor in this class.
   */
  public final NameParamsMapper nameParamsMapper() {
    // Unlocked fast path. Once the field holds the built mapper, callers return it without
    // locking, and the volatile read makes the fully constructed object visible.
    Object local = nameParamsMapper;
    if (local instanceof MemoizedSentinel) {
      // Locks the sentinel object itself, so every thread that saw the sentinel contends on the
      // same monitor. Threads arriving after the swap never lock at all.
      synchronized (local) {
        // Re-read under the lock. A thread that waited while another thread built the mapper now
        // sees the built object and skips construction, so only one instance is made.
        local = nameParamsMapper;
        if (local instanceof MemoizedSentinel) {
          // Construction runs while the lock is held, so other first-time callers of this accessor
          // wait until it finishes.
          local = new NameParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), inputTextParamsMapper());
          // Java monitors are reentrant, so if construction called back into this accessor on the
          // same thread, the lock would not stop it. reentrantCheck compares the field's current
          // value with the new object and fails when a different instance was already stored,
          // instead of keeping two.
          DoubleCheck.reentrantCheck(nameParamsMapper, local);
          nameParamsMapper = local;
        }
      }
    }
    // The cast relies on this accessor being the only writer of the field among the code here.
    return (NameParamsMapper) local;
  }

  /**
   * Uses the memoized ecconnect textAppearanceMapper(), so that one instance is shared by this
   * mapper, searchItemMapper and searchViewAppearanceMapper.
   */
  public final PriceTextBoxAppearanceMapper priceTextBoxAppearanceMapper() {
    Object local = priceTextBoxAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      // While the lock is held, textAppearanceMapper() may take its own sentinel's lock, so locks
      // nest in the order price, then text.
      synchronized (local) {
        local = priceTextBoxAppearanceMapper;
        if (local instanceof MemoizedSentinel) {
          local = new PriceTextBoxAppearanceMapper(containerAppearanceMapper(), textAppearanceMapper());
          DoubleCheck.reentrantCheck(priceTextBoxAppearanceMapper, local);
          priceTextBoxAppearanceMapper = local;
        }
      }
    }
    return (PriceTextBoxAppearanceMapper) local;
  }

  /**
   * Takes no dependencies. It is memoized so that searchItemMapper and searchViewAppearanceMapper
   * receive one shared instance.
   */
  public final RadioButtonAppearanceMapper radioButtonAppearanceMapper() {
    Object local = radioButtonAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = radioButtonAppearanceMapper;
        if (local instanceof MemoizedSentinel) {
          local = new RadioButtonAppearanceMapper();
          DoubleCheck.reentrantCheck(radioButtonAppearanceMapper, local);
          radioButtonAppearanceMapper = local;
        }
      }
    }
    return (RadioButtonAppearanceMapper) local;
  }

  /**
   * Not cached: each call asks applicationModule for Resources from the application Context.
   * Consumers built once, such as searchItemMapper, keep whatever value that single call returned.
   */
  public final Resources resources() {
    return ApplicationModule_ProvideResourcesFactory.provideResources(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Caches one ReviewDialogManager. reviewUseCase() builds a new use case on every call, so this
   * cache is what keeps a single use case behind the dialog manager.
   */
  public final ReviewDialogManager reviewDialogManager() {
    Object local = reviewDialogManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = reviewDialogManager;
        if (local instanceof MemoizedSentinel) {
          local = new ReviewDialogManager(reviewUseCase());
          DoubleCheck.reentrantCheck(reviewDialogManager, local);
          reviewDialogManager = local;
        }
      }
    }
    return (ReviewDialogManager) local;
  }

  /**
   * Only the data store is memoized, in the reviewDataStoreDataSource field. The repository,
   * remote source and use case are new on each call, so two calls give two distinct use cases over
   * one shared ReviewDataStoreDataSource.
   */
  public final ReviewUseCase reviewUseCase() {
    Object local = reviewDataStoreDataSource;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = reviewDataStoreDataSource;
        if (local instanceof MemoizedSentinel) {
          local = new ReviewDataStoreDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          DoubleCheck.reentrantCheck(reviewDataStoreDataSource, local);
          reviewDataStoreDataSource = local;
        }
      }
    }
    ReviewDataStoreDataSource dataStoreDataSource = (ReviewDataStoreDataSource) local;
    // Combines the cached data store with a fresh ReviewRemoteDataSource over service(). The two
    // dispatchers, the DateTime and analytics are requested anew on each call.
    return new ReviewUseCase(new ReviewRepository(dataStoreDataSource, new ReviewRemoteDataSource(service())), ioDispatcher(), defaultDispatcher(), ApplicationModule_ProvideDateTimeFactory.provideDateTime(applicationModule), yappliAnalytics());
  }

  /**
   * Builds one SearchItemMapper from seven collaborators while holding this field's lock. The
   * nested accessors take their own locks in turn. Because priceTextBoxAppearanceMapper,
   * radioButtonAppearanceMapper and textAppearanceMapper are memoized, a later
   * searchViewAppearanceMapper() reuses the same three instances.
   */
  public final SearchItemMapper searchItemMapper() {
    Object local = searchItemMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = searchItemMapper;
        if (local instanceof MemoizedSentinel) {
          // resources() is evaluated once here and stays fixed inside the cached mapper.
          local = new SearchItemMapper(resources(), containerAppearanceMapper(), iconImageAppearanceMapper(), priceTextBoxAppearanceMapper(), listBorderAppearanceMapper(), radioButtonAppearanceMapper(), textAppearanceMapper());
          DoubleCheck.reentrantCheck(searchItemMapper, local);
          searchItemMapper = local;
        }
      }
    }
    return (SearchItemMapper) local;
  }

  /**
   * Shares the cached price, radio-button and text appearance mappers with searchItemMapper. It
   * takes neither Resources nor a list border mapper.
   */
  public final SearchViewAppearanceMapper searchViewAppearanceMapper() {
    Object local = searchViewAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = searchViewAppearanceMapper;
        if (local instanceof MemoizedSentinel) {
          local = new SearchViewAppearanceMapper(containerAppearanceMapper(), iconImageAppearanceMapper(), priceTextBoxAppearanceMapper(), radioButtonAppearanceMapper(), textAppearanceMapper());
          DoubleCheck.reentrantCheck(searchViewAppearanceMapper, local);
          searchViewAppearanceMapper = local;
        }
      }
    }
    return (SearchViewAppearanceMapper) local;
  }

  /**
   * Not memoized: every call returns a new AuthenticationManager over the application Context, so
   * two callers hold different instances.
   */
  @Override
  public AuthenticationManager authenticationManager() {
    return new AuthenticationManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * The ecconnect TextAppearanceMapper type is written fully qualified. This accessor reads and
   * writes only the ecConnectTextAppearanceMapper field and never touches
   * atomTextAppearanceMapper.
   */
  public final li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.TextAppearanceMapper textAppearanceMapper() {
    Object local = ecConnectTextAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = ecConnectTextAppearanceMapper;
        if (local instanceof MemoizedSentinel) {
          local = new li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.TextAppearanceMapper();
          DoubleCheck.reentrantCheck(ecConnectTextAppearanceMapper, local);
          ecConnectTextAppearanceMapper = local;
        }
      }
    }
    return (li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.TextAppearanceMapper) local;
  }

  /**
   * Returns a new BillingManager on each call. Only BillingClientSecurity is memoized, so all
   * managers share one security object while each gets its own BillingClientMapper and
   * BillingUseCase.
   */
  @Override
  public BillingManager billingManager() {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    Object local = billingClientSecurity;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = billingClientSecurity;
        if (local instanceof MemoizedSentinel) {
          local = new BillingClientSecurity();
          DoubleCheck.reentrantCheck(billingClientSecurity, local);
          billingClientSecurity = local;
        }
      }
    }
    BillingClientSecurity security = (BillingClientSecurity) local;
    // The mapper is built from the Context fetched above the lock section and the shared security
    // object.
    BillingClientMapper mapper = new BillingClientMapper(context, security);
    BillingUseCase billingUseCase = new BillingUseCase(mapper);
    CoroutineDispatcher dispatcher = defaultDispatcher();
    // BillingManager receives the default dispatcher from defaultDispatcher() first, then the main
    // dispatcher from coroutineModule.
    CoroutineDispatcher mainDispatcher = CoroutineModule_ProvidesMainDispatcherFactory.providesMainDispatcher(coroutineModule);
    return new BillingManager(billingUseCase, dispatcher, mainDispatcher);
  }

  /**
   * One TextParamsMapper is built from the Application and cached after the first call.
   */
  public final TextParamsMapper textParamsMapper() {
    Object local = textParamsMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = textParamsMapper;
        if (local instanceof MemoizedSentinel) {
          local = new TextParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          DoubleCheck.reentrantCheck(textParamsMapper, local);
          textParamsMapper = local;
        }
      }
    }
    return (TextParamsMapper) local;
  }

  /**
   * Delegates to applicationModule on every call. Whether the same CookieManager comes back is up
   * to that provide method; nothing here caches it.
   */
  @Override
  public CookieManager cookieManager() {
    return ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(applicationModule);
  }

  /**
   * One YLAuthRemoteDataSource over service(), memoized, so service() is called for it only during
   * the first construction.
   */
  public final YLAuthRemoteDataSource ylAuthRemoteDataSource() {
    Object local = ylAuthRemoteDataSource;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = ylAuthRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
          local = new YLAuthRemoteDataSource(service());
          DoubleCheck.reentrantCheck(ylAuthRemoteDataSource, local);
          ylAuthRemoteDataSource = local;
        }
      }
    }
    return (YLAuthRemoteDataSource) local;
  }
}
