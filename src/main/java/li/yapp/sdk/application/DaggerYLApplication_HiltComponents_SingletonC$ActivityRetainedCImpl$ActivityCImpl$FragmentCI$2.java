/*
 * Builds AtomViewModel instances for a given page URL, taking every other constructor argument
 * from the singleton component reached through the fragment component. Each call to create fetches
 * the application, router, analytics and design-settings use case. FetchPageUseCase is built at
 * most once, stored on the singleton component and guarded by a lock. The last argument is a
 * mapper table that pairs seventeen page, space, group, block and item entity classes with
 * providers of their mappers. Those providers are made on first need and cached in fields of the
 * singleton component, so later calls reuse them, though each call still builds a fresh immutable
 * map.
 */
package li.yapp.sdk.application;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import javax.inject.Provider;

import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.core.presentation.Router;
import li.yapp.sdk.di.ApplicationModule_CustomApplicationFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideAnalyticsFactory;
import li.yapp.sdk.features.atom.data.AtomPageRepository;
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
import li.yapp.sdk.features.atom.domain.usecase.FetchPageUseCase;
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel;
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

/**
 * Implements the factory interface so callers pass only the page URL at runtime, and the component
 * graph supplies everything else.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2 implements AtomViewModel.Factory {
    /**
     * The owning fragment component; its fragmentCImpl link leads to the singleton component,
     * where every shared binding and cached provider is read and written.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    /**
     * Only stores the component reference and resolves no dependency, so creating the factory is
     * cheap and all work waits until create runs.
     */
    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent) {
        this.fragmentComponent = fragmentComponent;
    }

    @Override // li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel.Factory
    public AtomViewModel create(String pageUrl) {
        // Resolves the singleton component once per call, and all later lookups in this method go
        // through it.
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCImpl = this.fragmentComponent.fragmentCImpl;
        DaggerYLApplication_HiltComponents_SingletonC singletonComponent = fragmentCImpl.singletonComponent;
        // The application comes from the application context module and is then passed through the
        // application module's custom-application factory, which yields the YLApplication the view
        // model receives.
        YLApplication application = ApplicationModule_CustomApplicationFactory.customApplication(singletonComponent.applicationModule,
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule));
        Router router = singletonComponent.router();
        YLAnalytics analytics = ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(singletonComponent.applicationModule);
        // Double-checked lazy creation of the singleton-scoped FetchPageUseCase
        Object fetchPageUseCase = singletonComponent.fetchPageUseCase;
        // Fast path: once the field holds a real instance it is no longer a MemoizedSentinel, so
        // later calls skip the lock and reuse the same use case.
        if (fetchPageUseCase instanceof MemoizedSentinel) {
            // Locks on the sentinel object itself, so threads racing to create the first instance
            // all wait on the same monitor.
            synchronized (fetchPageUseCase) {
                // Re-reads the field inside the lock, because another thread may have stored the
                // instance between the unlocked check and taking the monitor; without this, a
                // second FetchPageUseCase could be built.
                Object current = singletonComponent.fetchPageUseCase;
                if (current instanceof MemoizedSentinel) {
                    // The repository is requested only on this slow path, that is, only when the
                    // use case is actually being created.
                    AtomPageRepository repository = singletonComponent.atomPageRepository();
                    current = new FetchPageUseCase(repository);
                    // DoubleCheck.reentrantCheck throws an IllegalStateException if, while the use
                    // case was being built, the field was already filled with a different
                    // instance, as a recursive request would do; this keeps one instance per
                    // singleton component.
                    DoubleCheck.reentrantCheck(singletonComponent.fetchPageUseCase, current);
                    // Storing the instance replaces the sentinel, so every later call takes the
                    // fast path.
                    singletonComponent.fetchPageUseCase = current;
                }
                // Covers both branches: the local ends up holding either the instance just built
                // or the one another thread stored first.
                fetchPageUseCase = current;
            }
        }
        GetApplicationDesignSettingsUseCase designSettingsUseCase = DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(fragmentCImpl.singletonComponent);
        // The cast is needed because the field is typed Object so it can hold the sentinel before
        // creation; the arguments follow the AtomViewModel constructor order, with the mapper
        // table last.
        return new AtomViewModel(pageUrl, application, router, analytics, (FetchPageUseCase) fetchPageUseCase, designSettingsUseCase, getMapOfClassOfAndProviderOfBlueprintMapperOf());
    }

    /**
     * Builds the lookup table from entity class to mapper provider. For each binding it reads a
     * cached provider field on the singleton component, creates a SwitchingProvider with a
     * distinct id if that field is still null, stores it back, and puts it under the matching
     * entity class. The table holds providers rather than mappers, so creating a mapper is left to
     * whoever calls get.
     */
    private ImmutableMap getMapOfClassOfAndProviderOfBlueprintMapperOf() {
        // The expected size of 17 matches the number of put calls below, so the builder needs no
        // resizing; adding an entry without raising this number only costs a resize, not an error.
        ImmutableMap.Builder builderWithExpectedSize = ImmutableMap.builderWithExpectedSize(17);
        DaggerYLApplication_HiltComponents_SingletonC singletonComponent = this.fragmentComponent.fragmentCImpl.singletonComponent;
        Provider<BasicPageBlueprintMapper> basicPageBlueprintMapperProvider = singletonComponent.basicPageBlueprintMapperProvider;
        // A null field means this binding has not been asked for yet on this singleton component.
        // For example, the first create call makes all seventeen providers, and a second call
        // makes none and reuses the cached ones.
        if (basicPageBlueprintMapperProvider == null) {
            // Every provider here uses the same constructor and differs only in its id, which runs
            // from 1 to 17 in entry order. Each id must stay distinct and must line up with the
            // Provider type of the field it is stored in.
            basicPageBlueprintMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 1);
            singletonComponent.basicPageBlueprintMapperProvider = basicPageBlueprintMapperProvider;
        }
        // ImmutableMap keys must be distinct, because build throws an IllegalArgumentException on
        // a duplicate key, so each entity class may appear only once.
        builderWithExpectedSize.put(BasicPage.class, basicPageBlueprintMapperProvider);
        Provider<MainSpaceMapper> mainSpaceMapperProvider = singletonComponent.mainSpaceMapperProvider;
        if (mainSpaceMapperProvider == null) {
            mainSpaceMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 2);
            singletonComponent.mainSpaceMapperProvider = mainSpaceMapperProvider;
        }
        // Same cache-or-create step as above, with id 2, for the space entry.
        builderWithExpectedSize.put(MainSpace.class, mainSpaceMapperProvider);
        Provider<WrapGroupMapper> wrapGroupMapperProvider = singletonComponent.wrapGroupMapperProvider;
        if (wrapGroupMapperProvider == null) {
            wrapGroupMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 3);
            singletonComponent.wrapGroupMapperProvider = wrapGroupMapperProvider;
        }
        builderWithExpectedSize.put(WrapGroup.class, wrapGroupMapperProvider);
        Provider<TitleBlockMapper> titleBlockMapperProvider = singletonComponent.titleBlockMapperProvider;
        if (titleBlockMapperProvider == null) {
            titleBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 4);
            singletonComponent.titleBlockMapperProvider = titleBlockMapperProvider;
        }
        builderWithExpectedSize.put(TitleBlock.class, titleBlockMapperProvider);
        Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider = singletonComponent.titleButtonBlockMapperProvider;
        if (titleButtonBlockMapperProvider == null) {
            titleButtonBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 5);
            singletonComponent.titleButtonBlockMapperProvider = titleButtonBlockMapperProvider;
        }
        builderWithExpectedSize.put(TitleButtonBlock.class, titleButtonBlockMapperProvider);
        Provider<GridBlockMapper> gridBlockMapperProvider = singletonComponent.gridBlockMapperProvider;
        if (gridBlockMapperProvider == null) {
            gridBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 6);
            singletonComponent.gridBlockMapperProvider = gridBlockMapperProvider;
        }
        builderWithExpectedSize.put(GridBlock.class, gridBlockMapperProvider);
        Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider = singletonComponent.horizontalScrollBlockMapperProvider;
        if (horizontalScrollBlockMapperProvider == null) {
            horizontalScrollBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 7);
            singletonComponent.horizontalScrollBlockMapperProvider = horizontalScrollBlockMapperProvider;
        }
        builderWithExpectedSize.put(HorizontalScrollBlock.class, horizontalScrollBlockMapperProvider);
        Provider<PointCardBlockMapper> pointCardBlockMapperProvider = singletonComponent.pointCardBlockMapperProvider;
        if (pointCardBlockMapperProvider == null) {
            pointCardBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 8);
            singletonComponent.pointCardBlockMapperProvider = pointCardBlockMapperProvider;
        }
        builderWithExpectedSize.put(PointCardBlock.class, pointCardBlockMapperProvider);
        // The three horizontal item providers live in fields whose names end in 2Provider. The
        // field read here must be the same one written inside the if, or a new provider would be
        // made on every call.
        Provider<HorizontalAItemMapper> horizontalAItemMapper2Provider = singletonComponent.horizontalAItemMapper2Provider;
        if (horizontalAItemMapper2Provider == null) {
            horizontalAItemMapper2Provider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 9);
            singletonComponent.horizontalAItemMapper2Provider = horizontalAItemMapper2Provider;
        }
        builderWithExpectedSize.put(HorizontalAItem.class, horizontalAItemMapper2Provider);
        Provider<HorizontalBItemMapper> horizontalBItemMapper2Provider = singletonComponent.horizontalBItemMapper2Provider;
        if (horizontalBItemMapper2Provider == null) {
            horizontalBItemMapper2Provider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 10);
            singletonComponent.horizontalBItemMapper2Provider = horizontalBItemMapper2Provider;
        }
        builderWithExpectedSize.put(HorizontalBItem.class, horizontalBItemMapper2Provider);
        Provider<HorizontalCItemMapper> horizontalCItemMapper2Provider = singletonComponent.horizontalCItemMapper2Provider;
        if (horizontalCItemMapper2Provider == null) {
            horizontalCItemMapper2Provider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 11);
            singletonComponent.horizontalCItemMapper2Provider = horizontalCItemMapper2Provider;
        }
        builderWithExpectedSize.put(HorizontalCItem.class, horizontalCItemMapper2Provider);
        // The vertical item entries use ids 12 through 16 in A to E order, one id higher per
        // entry.
        Provider<VerticalAItemMapper> verticalAItemMapperProvider = singletonComponent.verticalAItemMapperProvider;
        if (verticalAItemMapperProvider == null) {
            verticalAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 12);
            singletonComponent.verticalAItemMapperProvider = verticalAItemMapperProvider;
        }
        builderWithExpectedSize.put(VerticalAItem.class, verticalAItemMapperProvider);
        Provider<VerticalBItemMapper> verticalBItemMapperProvider = singletonComponent.verticalBItemMapperProvider;
        if (verticalBItemMapperProvider == null) {
            verticalBItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 13);
            singletonComponent.verticalBItemMapperProvider = verticalBItemMapperProvider;
        }
        builderWithExpectedSize.put(VerticalBItem.class, verticalBItemMapperProvider);
        Provider<VerticalCItemMapper> verticalCItemMapperProvider = singletonComponent.verticalCItemMapperProvider;
        if (verticalCItemMapperProvider == null) {
            verticalCItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 14);
            singletonComponent.verticalCItemMapperProvider = verticalCItemMapperProvider;
        }
        builderWithExpectedSize.put(VerticalCItem.class, verticalCItemMapperProvider);
        Provider<VerticalDItemMapper> verticalDItemMapperProvider = singletonComponent.verticalDItemMapperProvider;
        if (verticalDItemMapperProvider == null) {
            verticalDItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 15);
            singletonComponent.verticalDItemMapperProvider = verticalDItemMapperProvider;
        }
        builderWithExpectedSize.put(VerticalDItem.class, verticalDItemMapperProvider);
        Provider<VerticalEItemMapper> verticalEItemMapperProvider = singletonComponent.verticalEItemMapperProvider;
        if (verticalEItemMapperProvider == null) {
            verticalEItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 16);
            singletonComponent.verticalEItemMapperProvider = verticalEItemMapperProvider;
        }
        builderWithExpectedSize.put(VerticalEItem.class, verticalEItemMapperProvider);
        // Last entry, with id 17, bringing the count to the seventeen the builder was sized for.
        Provider<ImageAItemMapper> imageAItemMapperProvider = singletonComponent.imageAItemMapperProvider;
        if (imageAItemMapperProvider == null) {
            imageAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonComponent.singletonComponent, 17);
            singletonComponent.imageAItemMapperProvider = imageAItemMapperProvider;
        }
        builderWithExpectedSize.put(ImageAItem.class, imageAItemMapperProvider);
        // Returns a new map on each call while the providers inside it are shared; iteration
        // follows insertion order, from BasicPage first to ImageAItem last.
        return builderWithExpectedSize.build();
    }
}
