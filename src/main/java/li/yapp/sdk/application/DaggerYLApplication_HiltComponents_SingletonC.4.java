/*
 * Holds the application-wide Hilt singleton component, which builds and hands out shared objects:
 * data sources, repositories, the HTTP client and the notifier. It also performs the member
 * injection into YLApplication and YLGeoFenceBroadcastReceiver. Most objects sit in volatile
 * Object fields that start as a MemoizedSentinel; the first call to the matching method replaces
 * the sentinel with the built instance, and every later call returns that same instance. gson(),
 * orma(), service(), router() and requestCacheObservable() store nothing and go to their module
 * factory or constructor on each call. Accessors call one another to build their dependencies, so
 * one first call can fill several fields in dependency order. Child component builders reach back
 * into this component through singletonComponent.
 */
package li.yapp.sdk.application;
import androidx.work.WorkerFactory;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import javax.inject.Provider;
import li.yapp.sdk.analytics.YLYappliAnalytics;
import li.yapp.sdk.core.data.db.OrmaDatabase;
import li.yapp.sdk.core.presentation.Router;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_ProvideGsonFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideOrmaDatabaseFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideOrmaFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideYLDefaultManagerFactory;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.OkHttpClientModule_ProvideOkHttpClientFactory;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.WorkerModule_ProvideWorkerFactoryFactory;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.di.network.NetworkModule_ServiceFactory;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ImageAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalDItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalEItemMapper;
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryLocalDataSource;
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository;
import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository;
import li.yapp.sdk.features.ebook.data.repository.YLBookRepository;
import li.yapp.sdk.features.ecconnect.data.YLEcConnectFreeWordSearchRepository;
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRemoteDataSource;
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRepository;
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource;
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper;
import li.yapp.sdk.features.music.data.YLMusicLocalDataSource;
import li.yapp.sdk.features.music.data.YLMusicRemoteDataSource;
import li.yapp.sdk.features.notification.YLNotifier;
import li.yapp.sdk.features.notification.data.YLNotificationLocalDataSource;
import li.yapp.sdk.features.notification.data.YLNotificationRemoteDataSource;
import li.yapp.sdk.features.notification.data.YLNotificationRepository;
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase;
import li.yapp.sdk.features.photo.data.YLPhotoRemoteDataSource;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiver;
import li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiver_MembersInjector;
import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

/**
 * Implements the SingletonC accessors and injection methods by wiring module factories and
 * constructors together. Caching happens in this class's own fields, not in the callers.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {

    /**
     * Module instances are final and are only passed through to their factory methods. How each
     * module turns its inputs into an object is decided in that module, not here.
     */
    public final WorkerModule workerModule;

    public final ApplicationContextModule applicationContextModule;

    public final OkHttpClientModule okHttpClientModule;

    public final NetworkModule networkModule;

    public final ApplicationModule applicationModule;

    /**
     * These Provider fields start null and are filled on first need. injectYLApplication shows the
     * pattern: check for null, create a SwitchingProvider, store it.
     */
    public volatile Provider<WorkerFactory> workerFactoryProvider;

    public volatile Provider<VerticalBItemMapper> verticalBItemMapperProvider;

    public volatile Provider<VerticalCItemMapper> verticalCItemMapperProvider;

    public volatile Provider<VerticalDItemMapper> verticalDItemMapperProvider;

    public volatile Provider<VerticalEItemMapper> verticalEItemMapperProvider;

    public volatile Provider<ImageAItemMapper> imageAItemMapperProvider;

    /**
     * A reference to this same object, handed to SwitchingProvider and to the child component
     * builders so they can reach the cached objects held here.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent = this;

    /**
     * Each field holds either its own MemoizedSentinel, meaning not yet built, or the built
     * object. The type is Object so one field can hold both. Volatile lets a thread that reads the
     * built object see it fully constructed. The accessor also uses the per-field sentinel as its
     * lock.
     */
    public volatile Object ioDispatcher = new MemoizedSentinel();

    public volatile Object okHttpClient = new MemoizedSentinel();

    public volatile Object notificationRemoteDataSource = new MemoizedSentinel();

    public volatile Object notificationLocalDataSource = new MemoizedSentinel();

    public volatile Object notificationRepository = new MemoizedSentinel();

    public volatile Object notificationUseCase = new MemoizedSentinel();

    public volatile Object notifier = new MemoizedSentinel();

    public volatile Object ecConnectFreeWordSearchRepository = new MemoizedSentinel();

    public volatile Object applicationDesignSettingsRepository = new MemoizedSentinel();

    public volatile Object barcodeReaderHistoryLocalDataSource = new MemoizedSentinel();

    public volatile Object barcodeReaderHistoryRepository = new MemoizedSentinel();

    public volatile Object bottomSheetParamsMapper = new MemoizedSentinel();

    public volatile Object imageLoader = new MemoizedSentinel();

    public volatile Object inputTextParamsMapper = new MemoizedSentinel();

    public volatile Object coroutineDispatcher = new MemoizedSentinel();

    public volatile Object reviewDialogManager = new MemoizedSentinel();

    public volatile Object ecConnectRemoteDataSource = new MemoizedSentinel();

    public volatile Object containerAppearanceMapper2 = new MemoizedSentinel();

    public volatile Object barcodeReaderHistoryRepository2 = new MemoizedSentinel();

    public volatile Object bookReaderRepository2 = new MemoizedSentinel();

    public volatile Object bookRepository2 = new MemoizedSentinel();

    public volatile Object listViewAppearanceMapper = new MemoizedSentinel();

    public volatile Object detailViewAppearanceMapper = new MemoizedSentinel();

    public volatile Object priceTextBoxAppearanceMapper = new MemoizedSentinel();

    public volatile Object radioButtonAppearanceMapper = new MemoizedSentinel();

    public volatile Object favoriteRepository2 = new MemoizedSentinel();

    public volatile Object listBorderAppearanceMapper = new MemoizedSentinel();

    public volatile Object freeWordSearchViewAppearanceMapper2 = new MemoizedSentinel();

    public volatile Object appearanceMapper = new MemoizedSentinel();

    public volatile Object ecConnectRepository = new MemoizedSentinel();

    public volatile Object favoriteRemoteDataSource = new MemoizedSentinel();

    public volatile Object favoriteLocalDataSource = new MemoizedSentinel();

    public volatile Object favoriteRepository = new MemoizedSentinel();

    public volatile Object photoRemoteDataSource = new MemoizedSentinel();

    public volatile Object addressParamsMapper = new MemoizedSentinel();

    public volatile Object bookReaderRepository = new MemoizedSentinel();

    public volatile Object bookRepository = new MemoizedSentinel();

    public volatile Object musicRemoteDataSource = new MemoizedSentinel();

    public volatile Object musicLocalDataSource = new MemoizedSentinel();

    // Double-checked lazy singleton: the field holds a MemoizedSentinel until first use.
    public final YLBarcodeReaderHistoryLocalDataSource barcodeReaderHistoryLocalDataSource() {
        // The field is read once into a local. After the first build, the instanceof test fails,
        // so callers take no lock and return at once.
        Object local = barcodeReaderHistoryLocalDataSource;
        if (local instanceof MemoizedSentinel) {
            // The lock is the sentinel object itself, and each field has its own sentinel.
            // Building one object therefore never blocks callers waiting on a different field.
            synchronized (local) {
                // Re-read under the lock: if another thread finished building while this one
                // waited, its instance is returned and no second one is made.
                local = barcodeReaderHistoryLocalDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Dependencies are built by calling their accessors while this field's lock is
                    // held, so locks are taken from the outer object inward. orma() is not
                    // memoized, so this data source receives whatever the module factory returns
                    // at this moment.
                    local = new YLBarcodeReaderHistoryLocalDataSource(orma(), coroutineDispatcher());
                    // reentrantCheck throws IllegalStateException when the field no longer holds a
                    // sentinel and holds an object other than the one just built. That happens if
                    // building this object recursively asked for itself. Otherwise it returns
                    // quietly.
                    DoubleCheck.reentrantCheck(barcodeReaderHistoryLocalDataSource, local);
                    // Writing the volatile field publishes the instance. From here on the sentinel
                    // is no longer reachable through the field, and every call takes the fast
                    // path.
                    barcodeReaderHistoryLocalDataSource = local;
                }
            }
        }
        // The cast holds because the field only ever contains the sentinel or this type, and the
        // sentinel branch above always replaces local before reaching here.
        return (YLBarcodeReaderHistoryLocalDataSource) local;
    }

    @Override
    public YLEcConnectFreeWordSearchRepository ecConnectFreeWordSearchRepository() {
        Object local = ecConnectFreeWordSearchRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = ecConnectFreeWordSearchRepository;
                if (local instanceof MemoizedSentinel) {
                    // Built from provideOrmaDatabase with the application context. That is a
                    // different module factory from the provideOrma used by orma() and the other
                    // local data sources.
                    local = new YLEcConnectFreeWordSearchRepository(ApplicationModule_ProvideOrmaDatabaseFactory.provideOrmaDatabase(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
                    DoubleCheck.reentrantCheck(ecConnectFreeWordSearchRepository, local);
                    ecConnectFreeWordSearchRepository = local;
                }
            }
        }
        return (YLEcConnectFreeWordSearchRepository) local;
    }

    public final YLBarcodeReaderHistoryRepository barcodeReaderHistoryRepository() {
        Object local = barcodeReaderHistoryRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = barcodeReaderHistoryRepository;
                if (local instanceof MemoizedSentinel) {
                    // A first call also builds the barcode history local data source if it is
                    // still a sentinel. Both objects end up memoized, and the repository holds
                    // that same shared data source.
                    local = new YLBarcodeReaderHistoryRepository(barcodeReaderHistoryLocalDataSource());
                    DoubleCheck.reentrantCheck(barcodeReaderHistoryRepository, local);
                    barcodeReaderHistoryRepository = local;
                }
            }
        }
        return (YLBarcodeReaderHistoryRepository) local;
    }

    public final YLBookReaderRepository bookReaderRepository() {
        Object local = bookReaderRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = bookReaderRepository;
                if (local instanceof MemoizedSentinel) {
                    // service() is called afresh here; this component keeps no YLService field.
                    // Whether repositories share one service depends on NetworkModule's factory.
                    local = new YLBookReaderRepository(service());
                    DoubleCheck.reentrantCheck(bookReaderRepository, local);
                    bookReaderRepository = local;
                }
            }
        }
        return (YLBookReaderRepository) local;
    }

    @Override
    public Gson gson() {
        // Not memoized: each call goes to the module factory and nothing is stored in this
        // component.
        return ApplicationModule_ProvideGsonFactory.provideGson(applicationModule);
    }

    public final YLBookRepository bookRepository() {
        Object local = bookRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = bookRepository;
                if (local instanceof MemoizedSentinel) {
                    // Same construction as bookReaderRepository, from a service() call of its own,
                    // but cached in a separate field.
                    local = new YLBookRepository(service());
                    DoubleCheck.reentrantCheck(bookRepository, local);
                    bookRepository = local;
                }
            }
        }
        return (YLBookRepository) local;
    }

    public final YLEcConnectRemoteDataSource ecConnectRemoteDataSource() {
        Object local = ecConnectRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = ecConnectRemoteDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Memoized once; ecConnectRepository reuses this instance rather than building
                    // its own remote data source.
                    local = new YLEcConnectRemoteDataSource(service());
                    DoubleCheck.reentrantCheck(ecConnectRemoteDataSource, local);
                    ecConnectRemoteDataSource = local;
                }
            }
        }
        return (YLEcConnectRemoteDataSource) local;
    }

    @Override
    public void injectYLApplication(YLApplication yLApplication) {
        // Members are injected one after another. Accessors such as notifier() and
        // reviewDialogManager() build their objects on first use, so injecting the application may
        // be what first creates them.
        YLApplication_MembersInjector.injectApplicationCoroutineScope(yLApplication, getCoroutineScope());
        YLApplication_MembersInjector.injectRequestCacheObservable(yLApplication, requestCacheObservable());
        WorkerModule module = workerModule;
        // The worker factory provider is created on first injection.
        Provider<WorkerFactory> provider = workerFactoryProvider;
        // Once set, later injections reuse the provider stored in the field instead of creating
        // another.
        if (provider == null) {
            // The provider receives this component and the index 0.
            provider = new SwitchingProvider<>(singletonComponent, 0);
            workerFactoryProvider = provider;
        }
        // A new single-entry map keyed by YLYappliAnalytics.Worker.class is built and passed to
        // the module on every injection. The WorkerFactory itself is not cached here; only the
        // provider inside the map is reused.
        YLApplication_MembersInjector.injectWorkerFactory(yLApplication, WorkerModule_ProvideWorkerFactoryFactory.provideWorkerFactory(module, ImmutableMap.of(YLYappliAnalytics.Worker.class, provider)));
        // Because notifier() is memoized, the application and the geofence receiver are injected
        // with the same YLNotifier instance.
        YLApplication_MembersInjector.injectNotifier(yLApplication, notifier());
        YLApplication_MembersInjector.injectApplicationDesignSettingsRepository(yLApplication, getApplicationDesignSettingsRepository());
        YLApplication_MembersInjector.injectReviewDialogManager(yLApplication, reviewDialogManager());
        YLApplication_MembersInjector.injectImageLoader(yLApplication, imageLoader());
    }

    @Override
    public void injectYLGeoFenceBroadcastReceiver(
            YLGeoFenceBroadcastReceiver yLGeoFenceBroadcastReceiver) {
        // Only two members are injected here: the coroutine scope and the shared notifier.
        YLGeoFenceBroadcastReceiver_MembersInjector.injectApplicationCoroutineScope(yLGeoFenceBroadcastReceiver, getCoroutineScope());
        YLGeoFenceBroadcastReceiver_MembersInjector.injectNotifier(yLGeoFenceBroadcastReceiver, notifier());
    }

    public final YLEcConnectRepository ecConnectRepository() {
        Object local = ecConnectRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = ecConnectRepository;
                if (local instanceof MemoizedSentinel) {
                    // The remote data source comes from its memoized accessor.
                    // getAppearanceMapper() is passed exactly as that call returns it.
                    local = new YLEcConnectRepository(ecConnectRemoteDataSource(), getAppearanceMapper());
                    DoubleCheck.reentrantCheck(ecConnectRepository, local);
                    ecConnectRepository = local;
                }
            }
        }
        return (YLEcConnectRepository) local;
    }

    public final YLFavoriteLocalDataSource favoriteLocalDataSource() {
        Object local = favoriteLocalDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = favoriteLocalDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Built on orma(), which is not memoized, so the database object comes from
                    // the module factory at first construction and is then held by this cached
                    // data source.
                    local = new YLFavoriteLocalDataSource(orma());
                    DoubleCheck.reentrantCheck(favoriteLocalDataSource, local);
                    favoriteLocalDataSource = local;
                }
            }
        }
        return (YLFavoriteLocalDataSource) local;
    }

    public final YLFavoriteRemoteDataSource favoriteRemoteDataSource() {
        Object local = favoriteRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = favoriteRemoteDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Gson comes straight from the module factory rather than through gson(). Both
                    // reach the same factory with the same module.
                    local = new YLFavoriteRemoteDataSource(service(), ApplicationModule_ProvideGsonFactory.provideGson(applicationModule));
                    DoubleCheck.reentrantCheck(favoriteRemoteDataSource, local);
                    favoriteRemoteDataSource = local;
                }
            }
        }
        return (YLFavoriteRemoteDataSource) local;
    }

    public final YLFavoriteRepository favoriteRepository() {
        Object local = favoriteRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = favoriteRepository;
                if (local instanceof MemoizedSentinel) {
                    // Java evaluates arguments left to right, so the remote source is built before
                    // the local one. Each is memoized in its own field, and this repository is
                    // cached holding both.
                    local = new YLFavoriteRepository(favoriteRemoteDataSource(), favoriteLocalDataSource());
                    DoubleCheck.reentrantCheck(favoriteRepository, local);
                    favoriteRepository = local;
                }
            }
        }
        return (YLFavoriteRepository) local;
    }

    public final YLMusicLocalDataSource musicLocalDataSource() {
        Object local = musicLocalDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = musicLocalDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Takes the application context and coroutineDispatcher(), whose instance is
                    // cached in its own field.
                    local = new YLMusicLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), coroutineDispatcher());
                    DoubleCheck.reentrantCheck(musicLocalDataSource, local);
                    musicLocalDataSource = local;
                }
            }
        }
        return (YLMusicLocalDataSource) local;
    }

    @Override
    public YLNotifier notifier() {
        Object local = notifier;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = notifier;
                if (local instanceof MemoizedSentinel) {
                    // A first call builds the whole chain: the notification use case, then the
                    // repository, then the remote and local notification data sources. Each one's
                    // lock is held while its dependency is built, and each is cached separately.
                    local = new YLNotifier(notificationUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
                    DoubleCheck.reentrantCheck(notifier, local);
                    notifier = local;
                }
            }
        }
        return (YLNotifier) local;
    }

    public final YLMusicRemoteDataSource musicRemoteDataSource() {
        Object local = musicRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = musicRemoteDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Another service()-based remote source, cached in its own field.
                    local = new YLMusicRemoteDataSource(service());
                    DoubleCheck.reentrantCheck(musicRemoteDataSource, local);
                    musicRemoteDataSource = local;
                }
            }
        }
        return (YLMusicRemoteDataSource) local;
    }

    @Override
    public OkHttpClient okHttpClient() {
        Object local = okHttpClient;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = okHttpClient;
                if (local instanceof MemoizedSentinel) {
                    // The client is built once from the context and ylAdIdManager(). Every
                    // RequestCacheObservable from requestCacheObservable() wraps this same
                    // instance.
                    local = OkHttpClientModule_ProvideOkHttpClientFactory.provideOkHttpClient(okHttpClientModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), ylAdIdManager());
                    DoubleCheck.reentrantCheck(okHttpClient, local);
                    okHttpClient = local;
                }
            }
        }
        return (OkHttpClient) local;
    }

    @Override
    public OrmaDatabase orma() {
        // Not memoized: each call reaches the module's provideOrma with the application context,
        // and the result is not stored here.
        return ApplicationModule_ProvideOrmaFactory.provideOrma(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    public final YLNotificationLocalDataSource notificationLocalDataSource() {
        Object local = notificationLocalDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = notificationLocalDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Takes the Application, a default manager made fresh from the module factory
                    // at this moment, and the cached coroutine dispatcher.
                    local = new YLNotificationLocalDataSource(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), ApplicationModule_ProvideYLDefaultManagerFactory.provideYLDefaultManager(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)), coroutineDispatcher());
                    DoubleCheck.reentrantCheck(notificationLocalDataSource, local);
                    notificationLocalDataSource = local;
                }
            }
        }
        return (YLNotificationLocalDataSource) local;
    }

    public final YLNotificationRemoteDataSource notificationRemoteDataSource() {
        Object local = notificationRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = notificationRemoteDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Cached on first use. notificationRepository is its only caller shown here.
                    local = new YLNotificationRemoteDataSource(service());
                    DoubleCheck.reentrantCheck(notificationRemoteDataSource, local);
                    notificationRemoteDataSource = local;
                }
            }
        }
        return (YLNotificationRemoteDataSource) local;
    }

    public final YLNotificationRepository notificationRepository() {
        Object local = notificationRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = notificationRepository;
                if (local instanceof MemoizedSentinel) {
                    // Combines both memoized notification data sources with the Application.
                    // Building it first triggers the remote source, then the local one.
                    local = new YLNotificationRepository(notificationRemoteDataSource(), notificationLocalDataSource(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
                    DoubleCheck.reentrantCheck(notificationRepository, local);
                    notificationRepository = local;
                }
            }
        }
        return (YLNotificationRepository) local;
    }

    @Override
    public RequestCacheObservable requestCacheObservable() {
        // Returns a new RequestCacheObservable on every call. All of them share the one memoized
        // OkHttpClient.
        return new RequestCacheObservable(okHttpClient());
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Returns a new builder on each call, given this component so activity-retained components
        // can reach its singletons. The second constructor argument is null.
        return new ActivityRetainedCBuilder(singletonComponent, null);
    }

    @Override
    public Router router() {
        // Returns a new Router on each call, built on Gson from the module factory.
        return new Router(ApplicationModule_ProvideGsonFactory.provideGson(applicationModule));
    }

    public final YLNotificationUseCase notificationUseCase() {
        Object local = notificationUseCase;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = notificationUseCase;
                if (local instanceof MemoizedSentinel) {
                    // Cached once. notifier() depends on it, so building the notifier is one way
                    // this use case is first created.
                    local = new YLNotificationUseCase(notificationRepository());
                    DoubleCheck.reentrantCheck(notificationUseCase, local);
                    notificationUseCase = local;
                }
            }
        }
        return (YLNotificationUseCase) local;
    }

    @Override
    public YLService service() {
        // Not memoized: each call reaches NetworkModule's factory with the Application.
        return NetworkModule_ServiceFactory.service(networkModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // Returns a new service component builder on each call, linked back to this component.
        return new ServiceCBuilder(singletonComponent, null);
    }

    public final AddressParamsMapper addressParamsMapper() {
        Object local = addressParamsMapper;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = addressParamsMapper;
                if (local instanceof MemoizedSentinel) {
                    // Takes the Application and the results of inputTextParamsMapper() and
                    // bottomSheetParamsMapper(), both fields cached by this component. The mapper
                    // is built once and reused.
                    local = new AddressParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), inputTextParamsMapper(), bottomSheetParamsMapper());
                    DoubleCheck.reentrantCheck(addressParamsMapper, local);
                    addressParamsMapper = local;
                }
            }
        }
        return (AddressParamsMapper) local;
    }

    public final YLPhotoRemoteDataSource photoRemoteDataSource() {
        Object local = photoRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = photoRemoteDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Built once from service() and cached; later calls return the same data
                    // source.
                    local = new YLPhotoRemoteDataSource(service());
                    DoubleCheck.reentrantCheck(photoRemoteDataSource, local);
                    photoRemoteDataSource = local;
                }
            }
        }
        return (YLPhotoRemoteDataSource) local;
    }
}
