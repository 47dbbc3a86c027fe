/*
 * Builds the application's dependency graph as a chain of nested components. The singleton
 * component holds the module instances, the activity-retained component points back to it, the
 * activity component adds the Activity, and the fragment component adds the Fragment. Each level
 * is made by its own builder, which takes its parent components and rejects a null Activity or
 * Fragment, so a child can only be built once its parents exist. Fragment inject methods hand
 * fields and view-model factories to each fragment's members injector, reaching shared objects
 * through the singletonComponent back reference. SwitchingProvider maps an integer id to one of
 * the atom view builders, each built from its fragment component's Activity and helpers.
 */
package li.yapp.sdk.application;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_ProvideCookieManagerFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment;
import li.yapp.sdk.features.atom.presentation.view.builder.ErrorViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.FrameLayoutBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemAViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemBViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemCViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalLinearRecyclerViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.ImageItemAViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.LinearLayoutBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.PointCardViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.ProgressViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.ScrollableVerticalLinearLayoutBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.SectionRecyclerViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.TextViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemAViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemBViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemCViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemDViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemEViewBuilder;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.GridBlockMapper;
import li.yapp.sdk.features.auth.presentation.view.YLAuthFragment;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment;
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectFreeWordSearchFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchFragment;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment;
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoDetailFragment;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoDetailFragment_MembersInjector;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment_MembersInjector;
import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoDetailViewModel;
import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoViewModel;
import li.yapp.sdk.features.photoframe.domain.usecase.YLPhotoFrameUseCase;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment_MembersInjector;
import li.yapp.sdk.features.point2.di.Point2Module;
import li.yapp.sdk.features.point2.di.Point2Module_RepositoryFactory;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment_MembersInjector;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModelAssistedFactory;
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment;
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment;
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment_MembersInjector;
import li.yapp.sdk.features.video.presentation.viewmodel.YLVideoViewModel;

// Hilt singleton component of the application, with its nested activity-retained,
// activity and fragment components and their builders.
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Module instances come in through the private constructor from Builder.build, which supplies a
   * default for every module left unset except applicationContextModule; the fragment component
   * later reads point2Module, applicationContextModule and applicationModule from these fields
   * when it injects fragments.
   */
  public final CoroutineModule coroutineModule;

  public final WorkerModule workerModule;

  public final ApplicationContextModule applicationContextModule;

  public final ApplicationModule applicationModule;

  public final OkHttpClientModule okHttpClientModule;

  public final NetworkModule networkModule;

  public final Point2Module point2Module;

  /**
   * Reference to this same instance, matching the singletonComponent field that each nested
   * component and builder keeps, so code at any level reads the graph's root under one name.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent = this;

  /**
   * Starts as MemoizedSentinel, the marker that no instance is stored yet; volatile so that an
   * instance stored by one thread is seen by others, which the double-checked locking pattern
   * needs.
   */
  public volatile Object applicationDesignSettingsUseCase = new MemoizedSentinel();

  public volatile Object imageLoader = new MemoizedSentinel();

  public volatile Object horizontalBItemMapper = new MemoizedSentinel();

  /**
   * Not set by the constructor, so it stays null until something assigns it.
   */
  public volatile Provider<GridBlockMapper> gridBlockMapperProvider;

  /**
   * Private, so instances come only through Builder.build, which passes every module argument
   * non-null.
   */
  private DaggerYLApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModule, ApplicationModule applicationModule,
      CoroutineModule coroutineModule, NetworkModule networkModule,
      OkHttpClientModule okHttpClientModule, Point2Module point2Module, WorkerModule workerModule) {
    this.applicationContextModule = applicationContextModule;
    this.applicationModule = applicationModule;
    this.coroutineModule = coroutineModule;
    this.networkModule = networkModule;
    this.okHttpClientModule = okHttpClientModule;
    this.point2Module = point2Module;
    this.workerModule = workerModule;
  }

  /**
   * Activity-retained component; it owns no modules and reaches shared bindings only through
   * singletonComponent. ActivityRetainedCBuilder is its only maker in this code, and it in turn is
   * the parent that ActivityCBuilder needs.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

    /**
     * Same sentinel convention as the singleton's memoized fields: each holds MemoizedSentinel
     * until its single instance is stored.
     */
    public volatile Object activityRetainedLifecycle = new MemoizedSentinel();

    public volatile Object activityRetainedScopedInstance = new MemoizedSentinel();

    private ActivityRetainedCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    /**
     * Activity-level component; it keeps both ancestors so fragment components built beneath it
     * can carry them along, and it holds the Activity that every view builder in SwitchingProvider
     * takes as its first argument.
     */
    public static final class ActivityCImpl extends YLApplication_HiltComponents.ActivityC {
      public final ActivityCImpl activityCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Set once by the constructor from ActivityCBuilder, which has already rejected null, so it
       * is never null here.
       */
      public final Activity activity;

      private ActivityCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
          ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activity = activity;
      }

      /**
       * Fragment-level component, one per Fragment passed to FragmentCBuilder; its inject methods
       * fill a fragment's members, and its memoized fields let this component reuse one instance
       * of a scoped object across calls.
       */
      public static final class FragmentCI extends YLApplication_HiltComponents.FragmentC {
        /**
         * Self reference that viewWithFragmentComponentBuilder passes on as the fragment-level
         * link of the chain.
         */
        public final FragmentCI fragmentCImpl = this;

        public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityComponent;

        public final Fragment fragment;

        /**
         * Holds MemoizedSentinel until injectYLPhotoFrameFragment stores a YLPhotoFrameUseCase;
         * after that every photo frame fragment injected by this component gets that same
         * instance.
         */
        public volatile Object photoFrameUseCase = new MemoizedSentinel();

        public volatile Object repositoryCache = new MemoizedSentinel();

        /**
         * Not set by the constructor, so it stays null until something assigns it.
         */
        public volatile Provider<SectionRecyclerViewBuilder> sectionRecyclerViewBuilderProvider;

        public volatile Object pointCardInstance = new MemoizedSentinel();

        private FragmentCI(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityComponent,
            Fragment fragment) {
          this.singletonComponent = singletonComponent;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityComponent = activityComponent;
          this.fragment = fragment;
        }

        /**
         * The body is empty, so this fragment receives nothing from this component; the same holds
         * for every other empty inject method below.
         */
        @Override
        public void injectYLHomeVerticalFragment(YLHomeVerticalFragment fragment) {
        }

        @Override
        public void injectYLAuthFragment(li.yapp.sdk.features.auth.presentation.view.YLAuthFragment fragment) {
        }

        @Override
        public void injectYLCouponDetailFragment(
            li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment fragment) {
        }

        @Override
        public void injectForm2Fragment(Form2Fragment fragment) {
        }

        @Override
        public void injectYappliReviewDialogFragment(YappliReviewDialogFragment fragment) {
        }

        @Override
        public void injectYLMusicFragment(YLMusicFragment fragment) {
        }

        @Override
        public void injectYLBarcodeReaderHistoryFragment(YLBarcodeReaderHistoryFragment fragment) {
        }

        /**
         * Injects a factory rather than a view model, so the view model is made later from the
         * fragment's argument Bundle; each create call builds a new YLPhotoViewModel.
         */
        @Override
        public void injectYLPhotoFragment(YLPhotoFragment fragment) {
          YLPhotoFragment_MembersInjector.injectViewModelFactory(fragment, new YLPhotoViewModel.Factory() {
            @Override
            public YLPhotoViewModel create(Bundle arguments) {
              // service() is called on each create, not when the factory is injected, so every
              // view model gets whatever the singleton returns at that moment.
              return new YLPhotoViewModel(singletonComponent.service(), arguments);
            }
          });
        }

        /**
         * The design settings use case is fetched from the singleton through the static accessor
         * and set before the view-model factory, which works like the photo one and builds a new
         * YLVideoViewModel per create call.
         */
        @Override
        public void injectYLVideoFragment(YLVideoFragment fragment) {
          YLVideoFragment_MembersInjector.injectApplicationDesignSettingsUseCase(fragment, DaggerYLApplication_HiltComponents_SingletonC.getDesignSettingsUseCase(singletonComponent));
          YLVideoFragment_MembersInjector.injectViewModelFactory(fragment, new YLVideoViewModel.Factory() {
            @Override
            public YLVideoViewModel create(Bundle arguments) {
              return new YLVideoViewModel(singletonComponent.service(), arguments);
            }
          });
        }

        @Override
        public void injectYLEcConnectFreeWordSearchFragment(
            li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectFreeWordSearchFragment fragment) {
        }

        @Override
        public void injectYLBookFragment(YLBookFragment fragment) {
        }

        @Override
        public void injectYLCouponFragment(
            li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment fragment) {
        }

        @Override
        public void injectYLHomeHorizontalFragment(YLHomeHorizontalFragment fragment) {
        }

        @Override
        public void injectYLPointCardFragment(YLPointCardFragment fragment) {
          // The repository comes from Point2Module using the application Context and the
          // singleton's service().
          YLPointCardFragment_MembersInjector.injectRepository(fragment, Point2Module_RepositoryFactory.repository(singletonComponent.point2Module, ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule), singletonComponent.service()));
          // The cookie manager comes from ApplicationModule on each injection, with no memoizing
          // in this component.
          YLPointCardFragment_MembersInjector.injectCookieManager(fragment, ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(singletonComponent.applicationModule));
          // The factory calls the repository factory again on every create, so the fragment's own
          // repository and each view model's repository come from separate calls rather than one
          // shared field.
          YLPointCardFragment_MembersInjector.injectPointCardViewModelAssistedFactory(fragment, new YLPointCardViewModelAssistedFactory() {
            @Override
            public YLPointCardViewModel create(Bundle arguments) {
              return new YLPointCardViewModel(Point2Module_RepositoryFactory.repository(singletonComponent.point2Module, ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule), singletonComponent.service()), arguments);
            }
          });
        }

        @Override
        public void injectYLEcConnectSearchFragment(
            li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchFragment fragment) {
        }

        @Override
        public void injectYLPhotoDetailFragment(YLPhotoDetailFragment fragment) {
          // The image loader is taken from the singleton component, unlike the item view builders
          // below, which use this component's getImageLoader().
          YLPhotoDetailFragment_MembersInjector.injectImageLoader(fragment, singletonComponent.imageLoader());
          // Same factory pattern as the photo fragment: each create builds a new
          // YLPhotoDetailViewModel from service() and the given Bundle.
          YLPhotoDetailFragment_MembersInjector.injectViewModelFactory(fragment, new YLPhotoDetailViewModel.Factory() {
            @Override
            public YLPhotoDetailViewModel create(Bundle arguments) {
              return new YLPhotoDetailViewModel(singletonComponent.service(), arguments);
            }
          });
        }

        @Override
        public void injectYLScrollMenuFragment(YLScrollMenuFragment fragment) {
        }

        @Override
        public void injectYLPhotoFrameFragment(YLPhotoFrameFragment fragment) {
          // Scoped use case, created once under double-checked locking.
          Object local = photoFrameUseCase;
          // The first read takes no lock; only while the field still holds the sentinel does the
          // code lock and read again, so two threads racing here end up with one instance.
          if (local instanceof MemoizedSentinel) {
            // Locks on the sentinel object itself, the value every racing thread read, so they
            // share one monitor until the field is replaced with the real instance.
            synchronized (local) {
              local = photoFrameUseCase;
              if (local instanceof MemoizedSentinel) {
                // repository() is called only inside the lock on first use, so this method asks
                // for a repository at most once per fragment component.
                local = new YLPhotoFrameUseCase(repository());
                // reentrantCheck returns local while the field still holds the sentinel, and
                // throws IllegalStateException if a recursive call during construction already
                // stored a different instance.
                photoFrameUseCase = DoubleCheck.reentrantCheck(photoFrameUseCase, local);
              }
            }
          }
          // The cast holds because local is either the use case made just above or the one this
          // method stored earlier.
          YLPhotoFrameFragment_MembersInjector.injectUseCase(fragment, (YLPhotoFrameUseCase) local);
        }

        @Override
        public void injectYLPointCardContentFragment(
            YLPointCardContentFragment fragment) {
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // A new builder on every call, passed all four levels of the component chain.
          return new ViewWithFragmentCBuilder(singletonComponent, activityRetainedCImpl, activityComponent, fragmentCImpl);
        }

        public static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
          public ViewWithFragmentCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
              ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
              FragmentCI fragmentCImpl) {
          }
        }

        // Creates the view builder selected by id.
        public static final class SwitchingProvider<T> implements Provider<T> {
          /**
           * Source of the Activity and helpers that every case in get passes to its builder.
           */
          public final FragmentCI fragmentCImpl;

          /**
           * Fixed at construction; selects one of cases 0 to 17 in get, and any other value makes
           * get throw AssertionError.
           */
          public final int id;

          public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
              ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
              FragmentCI fragmentCImpl, int id) {
            this.fragmentCImpl = fragmentCImpl;
            this.id = id;
          }

          /**
           * Builds a new object on every call with no caching, so two get calls return two
           * different builders; the cast to T relies on id matching the type the caller asked for.
           */
          @SuppressWarnings("unchecked")
          @Override
          public T get() {
            switch (id) {
              case 0: // li.yapp.sdk.features.atom.presentation.view.builder.ProgressViewBuilder 
              // Case 0 needs only the Activity.
              return (T) new ProgressViewBuilder(fragmentCImpl.activityComponent.activity);

              case 1: // li.yapp.sdk.features.atom.presentation.view.builder.ErrorViewBuilder 
              // Case 1 adds the design settings use case, fetched from the singleton through the
              // static accessor on each get.
              return (T) new ErrorViewBuilder(fragmentCImpl.activityComponent.activity, DaggerYLApplication_HiltComponents_SingletonC.getDesignSettingsUseCase(fragmentCImpl.singletonComponent));

              case 2: // li.yapp.sdk.features.atom.presentation.view.builder.FrameLayoutBuilder 
              // Container builders, cases 2, 3, 4, 6 and 7, receive viewBuilderMap(), asked from
              // the fragment component each time one is built.
              return (T) new FrameLayoutBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.viewBuilderMap());

              case 3: // li.yapp.sdk.features.atom.presentation.view.builder.LinearLayoutBuilder 
              // Argument order differs between container builders: case 3 passes the map before
              // the lifecycle scope, while cases 4, 6 and 7 pass the scope first.
              return (T) new LinearLayoutBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.viewBuilderMap(), fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader());

              case 4: // li.yapp.sdk.features.atom.presentation.view.builder.ScrollableVerticalLinearLayoutBuilder 
              return (T) new ScrollableVerticalLinearLayoutBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.viewBuilderMap(), fragmentCImpl.getBackgroundLoader());

              case 5: // li.yapp.sdk.features.atom.presentation.view.builder.TextViewBuilder 
              // Cases 5, 8 to 13 and 16 pass the fragment component's getImageLoader(), whereas
              // case 6 passes imageLoader() from the singleton component.
              return (T) new TextViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 6: // li.yapp.sdk.features.atom.presentation.view.builder.SectionRecyclerViewBuilder 
              return (T) new SectionRecyclerViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.viewBuilderMap(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.singletonComponent.imageLoader());

              case 7: // li.yapp.sdk.features.atom.presentation.view.builder.HorizontalLinearRecyclerViewBuilder 
              return (T) new HorizontalLinearRecyclerViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.viewBuilderMap(), fragmentCImpl.getBackgroundLoader());

              case 8: // li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemAViewBuilder 
              return (T) new HorizontalItemAViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 9: // li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemBViewBuilder 
              return (T) new HorizontalItemBViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 10: // li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemCViewBuilder 
              return (T) new HorizontalItemCViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 11: // li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemAViewBuilder 
              return (T) new VerticalItemAViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 12: // li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemBViewBuilder 
              return (T) new VerticalItemBViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 13: // li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemCViewBuilder 
              return (T) new VerticalItemCViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 14: // li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemDViewBuilder 
              // Cases 14, 15 and 17 take no image loader, only the Activity, lifecycle scope and
              // background loader.
              return (T) new VerticalItemDViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader());

              case 15: // li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemEViewBuilder 
              return (T) new VerticalItemEViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader());

              case 16: // li.yapp.sdk.features.atom.presentation.view.builder.ImageItemAViewBuilder 
              return (T) new ImageItemAViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader(), fragmentCImpl.getImageLoader());

              case 17: // li.yapp.sdk.features.atom.presentation.view.builder.PointCardViewBuilder 
              return (T) new PointCardViewBuilder(fragmentCImpl.activityComponent.activity, fragmentCImpl.getViewLifecycleScope(), fragmentCImpl.getBackgroundLoader());

              // Reached when the provider was made with an id outside 0 to 17; the AssertionError
              // carries that id.
              default: throw new AssertionError(id);
            }
          }
        }
      }

      /**
       * Collects the Fragment for a new FragmentCI; the three parent components are fixed by the
       * constructor, so the new component always joins the chain it was given.
       */
      public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

        public final ActivityRetainedCImpl activityRetainedComponent;

        public final ActivityCImpl activityComponent;

        /**
         * Null until fragment(...) is called; build refuses to run while it is null.
         */
        public Fragment fragment;

        public FragmentCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
            ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityComponent) {
          this.singletonComponent = singletonComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          // checkNotNull throws NullPointerException at once, so a null fragment fails here rather
          // than at build; a second call replaces the first Fragment.
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public FragmentComponent build() {
          // checkBuilderRequirement throws IllegalStateException naming Fragment if fragment(...)
          // was never called; calling build twice makes two separate components around the same
          // Fragment.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCI(singletonComponent, activityRetainedComponent, activityComponent, fragment);
        }
      }
    }

    /**
     * Collects the Activity for a new ActivityCImpl, with the singleton and activity-retained
     * parents fixed by the constructor.
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
      public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public Activity activity;

      public ActivityCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        // Null is rejected with NullPointerException here, and a later call replaces an earlier
        // Activity.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ActivityComponent build() {
        // Throws IllegalStateException naming Activity if activity(...) was never called; each
        // build makes a new ActivityCImpl.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(singletonComponent, activityRetainedCImpl, activity);
      }
    }
  }

  /**
   * Needs nothing beyond the singleton, so build can run straight away; each build returns a new
   * ActivityRetainedCImpl.
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

    public ActivityRetainedCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(singletonComponent);
    }
  }

  /**
   * Collects module instances for the singleton component; only applicationContextModule must be
   * set, the rest get defaults in build.
   */
  public static final class Builder {
    public CoroutineModule coroutineModule;

    public WorkerModule workerModule;

    public ApplicationContextModule applicationContextModule;

    public ApplicationModule applicationModule;

    public OkHttpClientModule okHttpClientModule;

    public NetworkModule networkModule;

    public Point2Module point2Module;

    public Builder() {
    }

    /**
     * Each setter rejects null with NullPointerException and returns this for chaining; a later
     * call for the same module replaces the earlier value.
     */
    public Builder coroutineModule(CoroutineModule coroutineModule) {
      this.coroutineModule = Preconditions.checkNotNull(coroutineModule);
      return this;
    }

    public Builder workerModule(WorkerModule workerModule) {
      this.workerModule = Preconditions.checkNotNull(workerModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder okHttpClientModule(OkHttpClientModule okHttpClientModule) {
      this.okHttpClientModule = Preconditions.checkNotNull(okHttpClientModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder point2Module(Point2Module point2Module) {
      this.point2Module = Preconditions.checkNotNull(point2Module);
      return this;
    }

    public YLApplication_HiltComponents.SingletonC build() {
      // Checked first, so a missing applicationContextModule throws IllegalStateException before
      // any default module is made.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Defaults are made only for modules left unset: calling networkModule(m) before build keeps
      // m, otherwise a new NetworkModule() is used, and the same rule applies to each module
      // below.
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (coroutineModule == null) {
        this.coroutineModule = new CoroutineModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (okHttpClientModule == null) {
        this.okHttpClientModule = new OkHttpClientModule();
      }
      if (point2Module == null) {
        this.point2Module = new Point2Module();
      }
      if (workerModule == null) {
        this.workerModule = new WorkerModule();
      }
      // Every argument is non-null here, so the component's module fields are never null.
      return new DaggerYLApplication_HiltComponents_SingletonC(applicationContextModule, applicationModule, coroutineModule, networkModule, okHttpClientModule, point2Module, workerModule);
    }
  }
}
