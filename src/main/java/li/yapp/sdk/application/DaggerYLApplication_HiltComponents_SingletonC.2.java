/*
 * Holds the application-wide object graph. Each scoped binding lives in a volatile field that
 * starts as its own MemoizedSentinel. On the first call to its accessor, that sentinel is replaced
 * by an instance built from the three modules passed to the constructor. Every memoizing accessor
 * follows the same double-checked steps: an unlocked read, a lock on the sentinel still in the
 * field, a second read, construction, DoubleCheck.reentrantCheck, and a write of the new instance.
 * Accessors build their dependencies by calling one another, so a single first call can cascade
 * through several bindings and take nested locks along the way. Unlike the others,
 * layoutAppearanceMapper builds a fresh tree on every call.
 */
package li.yapp.sdk.application;

import coil.ImageLoader;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import li.yapp.sdk.core.data.LocationRepository;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_ProvideCoilImageLoaderFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideCookieManagerFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideFusedLocationProviderClientFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideGsonFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideSettingsClientFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.CoroutineModule_ProvidesDefaultDispatcherFactory;
import li.yapp.sdk.di.CoroutineModule_ProvidesIoDispatcherFactory;
import li.yapp.sdk.features.atom.data.AtomPropertyRemoteDataSource;
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper;
import li.yapp.sdk.features.atom.data.api.mapper.BackgroundAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.BlockAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.BorderAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.ButtonAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.GroupAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.ImageAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.ItemAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutMapper;
import li.yapp.sdk.features.atom.data.api.mapper.PageAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.SpaceAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.TextAppearanceMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.auth.data.api.mapper.AuthJSONMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ContainerAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.EditTextAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.FreeWordSearchViewAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.IconImageAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ListBorderAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ListViewAppearanceMapper;
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ThumbnailImageAppearanceMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper;
import li.yapp.sdk.features.photo.domain.usecase.YLPhotoUseCase;

public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Has no initializer and the constructor does not set it, so it reads null until something
   * assigns it; being volatile, that assignment becomes visible to other threads.
   */
  public volatile Provider<HorizontalBItemMapper> horizontalBItemMapperProvider;

  public volatile Provider<HorizontalCItemMapper> horizontalCItemMapperProvider;

  public volatile Provider<VerticalBItemMapper> verticalBItemMapperProvider;

  /**
   * Each memoized field gets its own new MemoizedSentinel, and the accessor locks on that object,
   * so bindings have separate locks and building one instance never blocks callers of another.
   * Once the real instance replaces the sentinel, the instanceof check fails and later reads take
   * no lock at all.
   */
  public volatile Object ioDispatcher = new MemoizedSentinel();

  public volatile Object defaultDispatcher = new MemoizedSentinel();

  public volatile Object imageLoader = new MemoizedSentinel();

  /**
   * The numbered scopedInstance fields follow the same sentinel-then-instance rule as the named
   * fields around them.
   */
  public volatile Object scopedInstance1 = new MemoizedSentinel();

  public volatile Object scopedInstance2 = new MemoizedSentinel();

  public volatile Object scopedInstance3 = new MemoizedSentinel();

  public volatile Object scopedInstance4 = new MemoizedSentinel();

  public volatile Object scopedInstance5 = new MemoizedSentinel();

  public volatile Object authJSONMapper = new MemoizedSentinel();

  public volatile Object scopedInstance6 = new MemoizedSentinel();

  public volatile Object scopedInstance7 = new MemoizedSentinel();

  public volatile Object scopedInstance8 = new MemoizedSentinel();

  public volatile Object atomPropertyRemoteDataSource = new MemoizedSentinel();

  public volatile Object scopedInstance9 = new MemoizedSentinel();

  public volatile Object layoutMapper = new MemoizedSentinel();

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

  public volatile Object containerAppearanceMapper = new MemoizedSentinel();

  public volatile Object iconImageAppearanceMapper = new MemoizedSentinel();

  public volatile Object editTextAppearanceMapper = new MemoizedSentinel();

  public volatile Object thumbnailImageAppearanceMapper = new MemoizedSentinel();

  public volatile Object listViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object listBorderAppearanceMapper = new MemoizedSentinel();

  public volatile Object freeWordSearchViewAppearanceMapper = new MemoizedSentinel();

  public volatile Object scopedInstance20 = new MemoizedSentinel();

  public volatile Object photoUseCase = new MemoizedSentinel();

  public volatile Object imageParamsMapper = new MemoizedSentinel();

  public volatile Object inputTextParamsMapper = new MemoizedSentinel();

  public volatile Object bottomSheetParamsMapper = new MemoizedSentinel();

  public volatile Object bottomSheetShopParamsMapper = new MemoizedSentinel();

  public volatile Object dateParamsMapper = new MemoizedSentinel();

  public volatile Object locationRepository = new MemoizedSentinel();

  /**
   * The three modules are final and set once by the constructor; the factory calls in the
   * accessors read them whenever an instance is first built.
   */
  public final CoroutineModule coroutineModule;

  public final ApplicationContextModule applicationContextModule;

  public final ApplicationModule applicationModule;

  /**
   * Only stores the modules and builds nothing, so each binding's cost is paid on its first
   * accessor call and a binding never requested is never created.
   */
  public DaggerYLApplication_HiltComponents_SingletonC(CoroutineModule coroutineModule, ApplicationContextModule applicationContextModule, ApplicationModule applicationModule) {
    this.coroutineModule = coroutineModule;
    this.applicationContextModule = applicationContextModule;
    this.applicationModule = applicationModule;
  }

  /**
   * Static counterpart of the instance accessors: it takes the component explicitly and memoizes
   * into component.photoUseCase with the same double-checked steps, building the use case from
   * component.ylPhotoRepository().
   */
  public static YLPhotoUseCase photoUseCase(DaggerYLApplication_HiltComponents_SingletonC component) {
    Object local = component.photoUseCase;
    // Fast path: once the field holds a YLPhotoUseCase, callers return it without locking.
    if (local instanceof MemoizedSentinel) {
      // Locks on the sentinel object just read, not on the component, so only callers of this
      // binding wait here.
      synchronized (local) {
        Object current = component.photoUseCase;
        // Re-read under the lock: a thread that waited here while another built the instance sees
        // the finished object and skips building a second one.
        if (current instanceof MemoizedSentinel) {
          current = new YLPhotoUseCase(component.ylPhotoRepository());
          // DoubleCheck.reentrantCheck compares what the field holds now with the new object. It
          // throws if a nested call made during construction already stored a different instance,
          // which signals a circular dependency; a field still holding the sentinel passes.
          DoubleCheck.reentrantCheck(component.photoUseCase, current);
          // Writing the volatile field publishes the fully built object, so threads on the fast
          // path never see it half constructed.
          component.photoUseCase = current;
        }
        // Both branches meet here, with either the object just built or the one another thread
        // stored first.
        local = current;
      }
    }
    // The cast relies on the field holding either the sentinel, handled above, or the built use
    // case.
    return (YLPhotoUseCase) local;
  }

  /**
   * Same memoizing steps as photoUseCase, on the component passed in.
   */
  public static LocationRepository locationRepository(DaggerYLApplication_HiltComponents_SingletonC component) {
    Object local = component.locationRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = component.locationRepository;
        if (current instanceof MemoizedSentinel) {
          // Both clients come from ApplicationModule factories given the application Context;
          // provideContext is called once for each client rather than shared through a local.
          current = new LocationRepository(ApplicationModule_ProvideFusedLocationProviderClientFactory.provideFusedLocationProviderClient(component.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)), ApplicationModule_ProvideSettingsClientFactory.provideSettingsClient(component.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)));
          DoubleCheck.reentrantCheck(component.locationRepository, current);
          component.locationRepository = current;
        }
        local = current;
      }
    }
    return (LocationRepository) local;
  }

  public final AtomPropertyRemoteDataSource atomPropertyRemoteDataSource() {
    Object local = atomPropertyRemoteDataSource;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = atomPropertyRemoteDataSource;
        if (current instanceof MemoizedSentinel) {
          // service() is called while this binding's lock is held, so any first-time construction
          // inside it runs nested within this lock.
          current = new AtomPropertyRemoteDataSource(service());
          DoubleCheck.reentrantCheck(atomPropertyRemoteDataSource, current);
          atomPropertyRemoteDataSource = current;
        }
        local = current;
      }
    }
    return (AtomPropertyRemoteDataSource) local;
  }

  public final AuthJSONMapper authJSONMapper() {
    Object local = authJSONMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = authJSONMapper;
        if (current instanceof MemoizedSentinel) {
          // Takes a Context from ApplicationContextModule and is built once, on the first call.
          current = new AuthJSONMapper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          DoubleCheck.reentrantCheck(authJSONMapper, current);
          authJSONMapper = current;
        }
        local = current;
      }
    }
    return (AuthJSONMapper) local;
  }

  public final BottomSheetParamsMapper bottomSheetParamsMapper() {
    Object local = bottomSheetParamsMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = bottomSheetParamsMapper;
        if (current instanceof MemoizedSentinel) {
          // Gets the Application itself through provideApplication rather than a plain Context;
          // DateParamsMapper, ImageParamsMapper and InputTextParamsMapper take it the same way.
          current = new BottomSheetParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          DoubleCheck.reentrantCheck(bottomSheetParamsMapper, current);
          bottomSheetParamsMapper = current;
        }
        local = current;
      }
    }
    return (BottomSheetParamsMapper) local;
  }

  public final BottomSheetShopParamsMapper bottomSheetShopParamsMapper() {
    Object local = bottomSheetShopParamsMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = bottomSheetShopParamsMapper;
        if (current instanceof MemoizedSentinel) {
          // bottomSheetParamsMapper() is called under this lock, so a first call here may also
          // create and store that mapper; afterwards both accessors hand out the same
          // BottomSheetParamsMapper instance.
          current = new BottomSheetShopParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), bottomSheetParamsMapper());
          DoubleCheck.reentrantCheck(bottomSheetShopParamsMapper, current);
          bottomSheetShopParamsMapper = current;
        }
        local = current;
      }
    }
    return (BottomSheetShopParamsMapper) local;
  }

  /**
   * Has no dependencies but is still memoized, so freeWordSearchViewAppearanceMapper and
   * listViewAppearanceMapper share one instance.
   */
  public final ContainerAppearanceMapper containerAppearanceMapper() {
    Object local = containerAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = containerAppearanceMapper;
        if (current instanceof MemoizedSentinel) {
          current = new ContainerAppearanceMapper();
          DoubleCheck.reentrantCheck(containerAppearanceMapper, current);
          containerAppearanceMapper = current;
        }
        local = current;
      }
    }
    return (ContainerAppearanceMapper) local;
  }

  public final DateParamsMapper dateParamsMapper() {
    Object local = dateParamsMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = dateParamsMapper;
        if (current instanceof MemoizedSentinel) {
          current = new DateParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          DoubleCheck.reentrantCheck(dateParamsMapper, current);
          dateParamsMapper = current;
        }
        local = current;
      }
    }
    return (DateParamsMapper) local;
  }

  public final CoroutineDispatcher defaultDispatcher() {
    Object local = defaultDispatcher;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = defaultDispatcher;
        if (current instanceof MemoizedSentinel) {
          // The dispatcher comes from CoroutineModule and is memoized, so every later caller
          // reuses the first result.
          current = CoroutineModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(coroutineModule);
          DoubleCheck.reentrantCheck(defaultDispatcher, current);
          defaultDispatcher = current;
        }
        local = current;
      }
    }
    return (CoroutineDispatcher) local;
  }

  public final EditTextAppearanceMapper editTextAppearanceMapper() {
    Object local = editTextAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = editTextAppearanceMapper;
        if (current instanceof MemoizedSentinel) {
          // ecConnectTextAppearanceMapper() supplies the ecconnect TextAppearanceMapper, not the
          // atom one imported at the top; the two classes share a simple name.
          current = new EditTextAppearanceMapper(ecConnectTextAppearanceMapper());
          DoubleCheck.reentrantCheck(editTextAppearanceMapper, current);
          editTextAppearanceMapper = current;
        }
        local = current;
      }
    }
    return (EditTextAppearanceMapper) local;
  }

  public final FreeWordSearchViewAppearanceMapper freeWordSearchViewAppearanceMapper() {
    Object local = freeWordSearchViewAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = freeWordSearchViewAppearanceMapper;
        if (current instanceof MemoizedSentinel) {
          // Arguments are evaluated left to right while this lock is held. A first call here may
          // therefore create containerAppearanceMapper, iconImageAppearanceMapper,
          // listBorderAppearanceMapper and editTextAppearanceMapper, each under its own lock
          // nested inside this one.
          current = new FreeWordSearchViewAppearanceMapper(containerAppearanceMapper(), iconImageAppearanceMapper(), listBorderAppearanceMapper(), ecConnectTextAppearanceMapper(), editTextAppearanceMapper());
          DoubleCheck.reentrantCheck(freeWordSearchViewAppearanceMapper, current);
          freeWordSearchViewAppearanceMapper = current;
        }
        local = current;
      }
    }
    return (FreeWordSearchViewAppearanceMapper) local;
  }

  public final IconImageAppearanceMapper iconImageAppearanceMapper() {
    Object local = iconImageAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = iconImageAppearanceMapper;
        if (current instanceof MemoizedSentinel) {
          current = new IconImageAppearanceMapper();
          DoubleCheck.reentrantCheck(iconImageAppearanceMapper, current);
          iconImageAppearanceMapper = current;
        }
        local = current;
      }
    }
    return (IconImageAppearanceMapper) local;
  }

  public final ImageLoader imageLoader() {
    Object local = imageLoader;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = imageLoader;
        if (current instanceof MemoizedSentinel) {
          // The Coil ImageLoader is built by ApplicationModule from the Context and
          // okHttpClient(), and memoized so every caller of imageLoader() gets one loader.
          current = ApplicationModule_ProvideCoilImageLoaderFactory.provideCoilImageLoader(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), okHttpClient());
          DoubleCheck.reentrantCheck(imageLoader, current);
          imageLoader = current;
        }
        local = current;
      }
    }
    return (ImageLoader) local;
  }

  public final ImageParamsMapper imageParamsMapper() {
    Object local = imageParamsMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = imageParamsMapper;
        if (current instanceof MemoizedSentinel) {
          current = new ImageParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          DoubleCheck.reentrantCheck(imageParamsMapper, current);
          imageParamsMapper = current;
        }
        local = current;
      }
    }
    return (ImageParamsMapper) local;
  }

  public final InputTextParamsMapper inputTextParamsMapper() {
    Object local = inputTextParamsMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = inputTextParamsMapper;
        if (current instanceof MemoizedSentinel) {
          current = new InputTextParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          DoubleCheck.reentrantCheck(inputTextParamsMapper, current);
          inputTextParamsMapper = current;
        }
        local = current;
      }
    }
    return (InputTextParamsMapper) local;
  }

  public final CoroutineDispatcher ioDispatcher() {
    Object local = ioDispatcher;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = ioDispatcher;
        if (current instanceof MemoizedSentinel) {
          // Same steps as defaultDispatcher but with the IO factory; the two dispatchers keep
          // separate fields and separate locks.
          current = CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher(coroutineModule);
          DoubleCheck.reentrantCheck(ioDispatcher, current);
          ioDispatcher = current;
        }
        local = current;
      }
    }
    return (CoroutineDispatcher) local;
  }

  /**
   * Not memoized: every call builds a new tree. One call creates four BackgroundAppearanceMapper,
   * three BorderAppearanceMapper and three TextAppearanceMapper instances. This is because
   * SpaceAppearanceMapper, BlockAppearanceMapper, ButtonAppearanceMapper and ItemAppearanceMapper
   * each receive their own instead of sharing.
   */
  public final LayoutAppearanceMapper layoutAppearanceMapper() {
    // TextAppearanceMapper here is the atom class from the imports, not the ecconnect mapper
    // returned by ecConnectTextAppearanceMapper().
    return new LayoutAppearanceMapper(new SpaceAppearanceMapper(new BackgroundAppearanceMapper()), new PageAppearanceMapper(), new GroupAppearanceMapper(), new BlockAppearanceMapper(new BackgroundAppearanceMapper(), new BorderAppearanceMapper(), new TextAppearanceMapper(), new ButtonAppearanceMapper(new BackgroundAppearanceMapper(), new BorderAppearanceMapper(), new TextAppearanceMapper())), new ItemAppearanceMapper(new BackgroundAppearanceMapper(), new BorderAppearanceMapper(), new ImageAppearanceMapper(), new TextAppearanceMapper()));
  }

  public final LayoutMapper layoutMapper() {
    Object local = layoutMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = layoutMapper;
        if (current instanceof MemoizedSentinel) {
          // layoutAppearanceMapper() runs twice in this expression, so LayoutMapper and
          // PointCardBlockMapper each hold a separate appearance tree and each gets its own new
          // ActionMapper. PointCardBlockMapper also takes Gson and the cookie manager from
          // ApplicationModule. atomDataRemoteDataSource() is called once for each of the two.
          current = new LayoutMapper(layoutAppearanceMapper(), new ActionMapper(), new li.yapp.sdk.features.atom.data.api.mapper.PointCardBlockMapper(ApplicationModule_ProvideGsonFactory.provideGson(applicationModule), ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(applicationModule), layoutAppearanceMapper(), new ActionMapper(), atomDataRemoteDataSource()), atomDataRemoteDataSource());
          DoubleCheck.reentrantCheck(layoutMapper, current);
          layoutMapper = current;
        }
        local = current;
      }
    }
    return (LayoutMapper) local;
  }

  public final ListBorderAppearanceMapper listBorderAppearanceMapper() {
    Object local = listBorderAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = listBorderAppearanceMapper;
        if (current instanceof MemoizedSentinel) {
          // Like containerAppearanceMapper, it has no dependencies and is memoized for sharing
          // between freeWordSearchViewAppearanceMapper and any other caller.
          current = new ListBorderAppearanceMapper();
          DoubleCheck.reentrantCheck(listBorderAppearanceMapper, current);
          listBorderAppearanceMapper = current;
        }
        local = current;
      }
    }
    return (ListBorderAppearanceMapper) local;
  }

  public final ListViewAppearanceMapper listViewAppearanceMapper() {
    Object local = listViewAppearanceMapper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        Object current = listViewAppearanceMapper;
        if (current instanceof MemoizedSentinel) {
          // All dependencies are resolved into locals before construction, in the same order the
          // constructor takes them, while this binding's lock is held.
          ContainerAppearanceMapper containerMapper = containerAppearanceMapper();
          IconImageAppearanceMapper iconImageMapper = iconImageAppearanceMapper();
          li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.TextAppearanceMapper textMapper = ecConnectTextAppearanceMapper();
          EditTextAppearanceMapper editTextMapper = editTextAppearanceMapper();
          // The thumbnail mapper is memoized inline, without its own accessor.
          Object thumbnail = thumbnailImageAppearanceMapper;
          if (thumbnail instanceof MemoizedSentinel) {
            // Nested lock: the listViewAppearanceMapper sentinel is still held when the thumbnail
            // sentinel is taken, so the thumbnail mapper is built here on the first call and
            // reused after that.
            synchronized (thumbnail) {
              Object currentThumbnail = thumbnailImageAppearanceMapper;
              if (currentThumbnail instanceof MemoizedSentinel) {
                currentThumbnail = new ThumbnailImageAppearanceMapper();
                // Same reentrancy check as the outer binding, applied to the thumbnail field.
                DoubleCheck.reentrantCheck(thumbnailImageAppearanceMapper, currentThumbnail);
                thumbnailImageAppearanceMapper = currentThumbnail;
              }
              thumbnail = currentThumbnail;
            }
          }
          // By this point thumbnail holds the built mapper, whether it was made in this call or in
          // an earlier one.
          ThumbnailImageAppearanceMapper thumbnailMapper = (ThumbnailImageAppearanceMapper) thumbnail;
          current = new ListViewAppearanceMapper(containerMapper, iconImageMapper, textMapper, editTextMapper, thumbnailMapper);
          // The outer check runs only after the inner thumbnail write, so each field is checked
          // against its own new instance.
          DoubleCheck.reentrantCheck(listViewAppearanceMapper, current);
          listViewAppearanceMapper = current;
        }
        local = current;
      }
    }
    return (ListViewAppearanceMapper) local;
  }
}
