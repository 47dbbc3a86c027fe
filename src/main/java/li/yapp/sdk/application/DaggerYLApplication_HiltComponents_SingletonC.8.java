/*
 * Implements the application-wide Hilt component and its nested activity-retained, activity and
 * fragment components for the SDK's application class. The singleton holds the module instances
 * and lazily created shared objects. Each nested component keeps plain references to every
 * enclosing component and reaches shared objects through its singletonC field rather than owning
 * copies. The activity component fills injected fields of specific activities and gives Hilt's
 * default view-model factory a set of view-model keys plus a view-model component builder. The
 * fragment component builds image loaders and a lifecycle scope on demand from the fragment it
 * holds.
 */
package li.yapp.sdk.application;
import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.MemoizedSentinel;
import java.util.Set;

import javax.inject.Provider;

import li.yapp.sdk.YLSplashActivity;
import li.yapp.sdk.YLSplashActivity_MembersInjector;
import li.yapp.sdk.core.presentation.di.FragmentComponentModule_ProvideViewLifecycleScopeFactory;
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.di.preview.ForPreviewHiltFragmentActivity;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity;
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
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader;
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity_MembersInjector;
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity;
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFullScreenActivity;
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity;
import li.yapp.sdk.view.activity.FullScreenFragmentActivity;
import li.yapp.sdk.view.activity.YLFragmentActivity_MembersInjector;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity;
import li.yapp.sdk.view.activity.YLMainActivity;
import li.yapp.sdk.view.activity.YLMainActivity_MembersInjector;
import li.yapp.sdk.view.activity.YLWebActivity;
import li.yapp.sdk.viewmodel.activity.YLMainViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * Root of the component tree; every nested component below stores a reference back to this object
 * as singletonC and fetches shared bindings through it.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Module instances come in through the constructor; provision code passes them to module factory
   * methods, as getHiltInternalFactoryFactory and the fragment loaders do with
   * applicationContextModule.
   */
  public final CoroutineModule coroutineModule;

  public final WorkerModule workerModule;

  public final ApplicationContextModule applicationContextModule;

  public final ApplicationModule applicationModule;

  public final NetworkModule networkModule;

  // Scoped bindings are created lazily; a MemoizedSentinel marks one not created yet.
  public volatile Object coroutineScope = new MemoizedSentinel();

  public volatile Object notifier = new MemoizedSentinel();

  public volatile Object authenticationManager = new MemoizedSentinel();

  public volatile Object ioDispatcher = new MemoizedSentinel();

  public volatile Object defaultDispatcher = new MemoizedSentinel();

  public volatile Object addressRepository = new MemoizedSentinel();

  public volatile Object locationRepository = new MemoizedSentinel();

  public volatile Object addressParamsMapper = new MemoizedSentinel();

  public volatile Object ylElementClientDataSource = new MemoizedSentinel();

  /**
   * ylElementClientDataSource and ylElementClientDataSource2 are separate slots, so each holds its
   * own lazily created instance; the same holds for the other pairs ending in 2.
   */
  public volatile Object ylElementClientDataSource2 = new MemoizedSentinel();

  public volatile Object locationRepository2 = new MemoizedSentinel();

  public volatile Object addressParamsMapper2 = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryRepository = new MemoizedSentinel();

  public volatile Object ecConnectFreeWordSearchRepository2 = new MemoizedSentinel();

  public volatile Object applicationDesignSettingsRepository2 = new MemoizedSentinel();

  public volatile Object ylRetrofitApi = new MemoizedSentinel();

  public volatile Object billingClientSecurity = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryLocalDataSource = new MemoizedSentinel();

  public volatile Object ylAuthRemoteDataSource = new MemoizedSentinel();

  public volatile Object dependencyProvider2 = new MemoizedSentinel();

  public volatile Object freeWordSearchStoreProjectRepository2 = new MemoizedSentinel();

  /**
   * Only stores the five modules; no binding is built here, because every slot above starts as a
   * sentinel and is filled later.
   */
  public DaggerYLApplication_HiltComponents_SingletonC(ApplicationContextModule applicationContextModule,
      ApplicationModule applicationModule, CoroutineModule coroutineModule, NetworkModule networkModule,
      WorkerModule workerModule) {
    this.applicationContextModule = applicationContextModule;
    this.applicationModule = applicationModule;
    this.coroutineModule = coroutineModule;
    this.networkModule = networkModule;
    this.workerModule = workerModule;
  }

  /**
   * Component between the singleton and the per-activity components; it keeps just the singleton
   * reference and two sentinel slots of its own, and is handed to every ActivityCImpl,
   * ViewCBuilder and FragmentCI created beneath it.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    /**
     * Self reference so nested code can name this component the same way it names its parents.
     */
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public volatile Object lazyFirstBinding = new MemoizedSentinel();

    public volatile Object lazySecondBinding = new MemoizedSentinel();

    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    /**
     * The accessMarker argument is ignored; callers in this class pass null for it.
     */
    public ActivityRetainedCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC,
        DaggerYLApplication_HiltComponents_SingletonC$1 accessMarker) {
      this.singletonC = singletonC;
    }

    /**
     * Per-activity component holding the activity and both enclosing components; the bindings it
     * hands out are fetched from singletonC or built as new objects.
     */
    public static final class ActivityCImpl extends YLApplication_HiltComponents.ActivityC {
      public final ActivityCImpl activityCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final Activity activity;

      public ActivityCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, Activity activity,
          DaggerYLApplication_HiltComponents_SingletonC$1 accessMarker) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activity = activity;
      }

      /**
       * Builds the factory Hilt's default view-model factory uses from three parts: the
       * Application taken from the context module, the set of view-model keys, and a new
       * ViewModelCBuilder tied to this activity's retained component.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
        // Guava's ImmutableSet.of takes six single keys plus a varargs array, so keys beyond the
        // sixth go in this array; 6 plus 8 gives a set of 14 keys, and a key that appeared twice
        // would be kept once.
        String[] otherKeys = {YLCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLCouponViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectFreeWordSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLMainViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLMusicViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLPdfReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YappliReviewDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide()};
        ImmutableSet<String> keys = ImmutableSet.of(
            Form2ViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            ScrollMenuFragmentViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLBarcodeReaderHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLBookReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLBookViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            otherKeys);
        // The trailing null fills the access-marker parameter, as in every builder created in this
        // class.
        ViewModelCBuilder builder = new ViewModelCBuilder(singletonC, activityRetainedCImpl, null);
        return new DefaultViewModelFactories.InternalFactoryFactory(application, keys, builder);
      }

      @Override
      public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelCBuilder(singletonC, activityRetainedCImpl, null);
      }

      /**
       * Returns the same 14 keys, in the same order, as getHiltInternalFactoryFactory; the two
       * lists are written out separately, so a view model added or removed must be changed in both
       * places.
       */
      @Override
      public Set<String> getViewModelKeys() {
        String[] otherKeys = {YLCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLCouponViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectFreeWordSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLMainViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLMusicViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLPdfReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YappliReviewDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide()};
        return ImmutableSet.of(
            Form2ViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            ScrollMenuFragmentViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLBarcodeReaderHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLBookReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLBookViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            otherKeys);
      }

      /**
       * Only the repository field is set, with the instance taken from the singleton component.
       */
      @Override
      public void injectYLBarcodeReaderActivity(YLBarcodeReaderActivity activity) {
        YLBarcodeReaderActivity_MembersInjector.injectRepository(activity, singletonC.barcodeReaderRepository());
      }

      /**
       * Sets the two fields declared on the shared fragment-activity base via
       * YLFragmentActivity_MembersInjector; YLMainActivity and YLPointCardFullScreenActivity
       * repeat exactly these two calls before or instead of their own.
       */
      @Override
      public void injectYLFragmentBaseActivity(YLFragmentBaseActivity activity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(activity, singletonC.requestCacheObservable());
        YLFragmentActivity_MembersInjector.injectNotificationUseCase(activity, singletonC.ylNotificationUseCase());
      }

      /**
       * Sets the two inherited base-activity fields first, then six fields of YLMainActivity
       * itself; the auth repository and the design-settings use case come from static helpers that
       * take the singleton as an argument instead of from instance methods on it.
       */
      @Override
      public void injectYLMainActivity(YLMainActivity activity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(activity, singletonC.requestCacheObservable());
        YLFragmentActivity_MembersInjector.injectNotificationUseCase(activity, singletonC.ylNotificationUseCase());
        YLMainActivity_MembersInjector.injectNotifier(activity, singletonC.notifier());
        YLMainActivity_MembersInjector.injectAuthenticationManager(activity, singletonC.authenticationManager());
        YLMainActivity_MembersInjector.injectAuthRepository(activity,
            DaggerYLApplication_HiltComponents_SingletonC.getYLAuthRepository(singletonC));
        YLMainActivity_MembersInjector.injectReviewDialogManager(activity, singletonC.reviewDialogManager());
        YLMainActivity_MembersInjector.injectApplicationDesignSettingsUseCase(activity,
            DaggerYLApplication_HiltComponents_SingletonC.getGetApplicationDesignSettingsUseCase(singletonC));
        YLMainActivity_MembersInjector.injectBillingManager(activity, singletonC.billingManager());
      }

      /**
       * Receives the same two base-class fields as YLFragmentBaseActivity and nothing of its own.
       */
      @Override
      public void injectYLPointCardFullScreenActivity(YLPointCardFullScreenActivity activity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(activity, singletonC.requestCacheObservable());
        YLFragmentActivity_MembersInjector.injectNotificationUseCase(activity, singletonC.ylNotificationUseCase());
      }

      /**
       * The splash screen gets its HTTP client, authentication manager, request cache observable
       * and billing manager from the singleton; authenticationManager and billingManager are the
       * same accessors YLMainActivity calls.
       */
      @Override
      public void injectYLSplashActivity(YLSplashActivity activity) {
        YLSplashActivity_MembersInjector.injectOkHttpClient(activity, singletonC.okHttpClient());
        YLSplashActivity_MembersInjector.injectAuthenticationManager(activity, singletonC.authenticationManager());
        YLSplashActivity_MembersInjector.injectRequestCacheObservable(activity, singletonC.requestCacheObservable());
        YLSplashActivity_MembersInjector.injectBillingManager(activity, singletonC.billingManager());
      }

      /**
       * Each call creates a new ViewCBuilder for this activity and its parent components.
       */
      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl, null);
      }

      /**
       * This and the following inject methods set nothing; they only fulfil the overridden
       * activity component methods for activities that get no fields from this component.
       */
      @Override
      public void injectForPreviewHiltFragmentActivity(ForPreviewHiltFragmentActivity activity) {
      }

      @Override
      public void injectFullScreenFragmentActivity(FullScreenFragmentActivity activity) {
      }

      @Override
      public void injectYLARCoreActivity(YLARCoreActivity activity) {
      }

      @Override
      public void injectYLAuthActivity(YLAuthActivity activity) {
      }

      @Override
      public void injectYLBookReaderActivity(YLBookReaderActivity activity) {
      }

      @Override
      public void injectYLPdfReaderActivity(YLPdfReaderActivity activity) {
      }

      @Override
      public void injectYLPhotoFrameActivity(YLPhotoFrameActivity activity) {
      }

      @Override
      public void injectYLPrSearchActivity(YLPrSearchActivity activity) {
      }

      @Override
      public void injectYLVideoActivity(YLVideoActivity activity) {
      }

      @Override
      public void injectYLWebActivity(YLWebActivity activity) {
      }

      @Override
      public void injectYLWelcomeActivity(YLWelcomeActivity activity) {
      }

      /**
       * Its constructor ignores every argument and the class keeps no fields, so a builder carries
       * none of the components passed to it.
       */
      public static final class ViewCBuilder implements ViewComponentBuilder {
        public ViewCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
            DaggerYLApplication_HiltComponents_SingletonC$1 accessMarker) {
        }
      }

      /**
       * Per-fragment component holding the fragment and all three enclosing components; its helper
       * methods create new objects on every call from the fragment or from singleton bindings.
       */
      public static final class FragmentCI extends YLApplication_HiltComponents.FragmentC {
        /**
         * Provider slots for the view builders start out null; volatile makes a provider stored
         * from one thread visible to other threads that read the field.
         */
        public volatile Provider<ProgressViewBuilder> progressViewBuilderProvider;

        public volatile Provider<ErrorViewBuilder> errorViewBuilderProvider;

        public volatile Provider<FrameLayoutBuilder> frameLayoutBuilderProvider;

        public volatile Provider<LinearLayoutBuilder> linearLayoutBuilderProvider;

        public volatile Provider<ScrollableVerticalLinearLayoutBuilder> scrollableVerticalLinearLayoutBuilderProvider;

        public volatile Provider<TextViewBuilder> textViewBuilderProvider;

        public volatile Provider<SectionRecyclerViewBuilder> sectionRecyclerViewBuilderProvider;

        public volatile Provider<HorizontalLinearRecyclerViewBuilder> horizontalLinearRecyclerViewBuilderProvider;

        public volatile Provider<HorizontalItemAViewBuilder> horizontalItemAViewBuilderProvider;

        public volatile Provider<HorizontalItemBViewBuilder> horizontalItemBViewBuilderProvider;

        public volatile Provider<HorizontalItemCViewBuilder> horizontalItemCViewBuilderProvider;

        public volatile Provider<VerticalItemAViewBuilder> verticalItemAViewBuilderProvider;

        public volatile Provider<VerticalItemBViewBuilder> verticalItemBViewBuilderProvider;

        public volatile Provider<VerticalItemCViewBuilder> verticalItemCViewBuilderProvider;

        public volatile Provider<VerticalItemDViewBuilder> verticalItemDViewBuilderProvider;

        public volatile Provider<VerticalItemEViewBuilder> verticalItemEViewBuilderProvider;

        public volatile Provider<ImageItemAViewBuilder> imageItemAViewBuilderProvider;

        public volatile Provider<PointCardViewBuilder> pointCardViewBuilderProvider;

        /**
         * Self reference matching the one in ActivityRetainedCImpl, so nested code names this
         * component like its parents.
         */
        public final FragmentCI fragmentCI = this;

        /**
         * Fragment-level sentinel slots, independent of the activity-retained slots with the same
         * names, so each fragment component holds its own lazily created values.
         */
        public volatile Object lazyFirstBinding = new MemoizedSentinel();

        public volatile Object lazySecondBinding = new MemoizedSentinel();

        public volatile Object lazyThirdBinding = new MemoizedSentinel();

        public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public final Fragment fragment;

        /**
         * As in the other components, the accessMarker argument is ignored and only the parent
         * references and the fragment are kept.
         */
        public FragmentCI(DaggerYLApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragment,
            DaggerYLApplication_HiltComponents_SingletonC$1 accessMarker) {
          this.singletonC = singletonC;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
          this.fragment = fragment;
        }

        /**
         * Returns a new BackgroundLoader on every call, built from the application context rather
         * than the fragment plus two singleton bindings, so two calls give distinct loaders that
         * share the singleton's loader dependency and image loader.
         */
        public final BackgroundLoader backgroundLoader() {
          return new BackgroundLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
              singletonC.backgroundLoaderDependency(), singletonC.coilImageLoader());
        }

        /**
         * Derived from the fragment this component was built for; nothing is stored, so every call
         * goes through the module factory again.
         */
        public final LifecycleCoroutineScope viewLifecycleScope() {
          return FragmentComponentModule_ProvideViewLifecycleScopeFactory.provideViewLifecycleScope(fragment);
        }

        /**
         * Also a new instance per call, given the application context and the singleton's image
         * loader, the same pair BackgroundLoader receives without its extra dependency.
         */
        public final li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader imageLoader() {
          return new li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader(
              ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
              singletonC.coilImageLoader());
        }
      }
    }
  }
}
