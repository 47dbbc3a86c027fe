/*
 * Wires the app's object graph as a chain of four nested components: one application-wide, one per
 * retained activity scope, one per activity and one per fragment. Each nested component keeps
 * final references to every enclosing component, so a fragment-level method can reach any object
 * the outer levels provide. Shared instances are created lazily: provider fields start null, and
 * scoped holders start as a MemoizedSentinel until first use replaces them. The fragment
 * component's inject methods hand ready-made collaborators to fragments through their
 * MembersInjector helpers, including a blueprint-to-builder map and view-model factories. A parent
 * component must exist before any child, because each child's constructor takes its parents.
 */
package li.yapp.sdk.application;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import java.util.Map;

import javax.inject.Provider;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment_MembersInjector;
import li.yapp.sdk.features.atom.presentation.entity.ErrorViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.FrameLayoutBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemAViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemBViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemCViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalLinearRecyclerViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ImageItemAViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.LinearLayoutBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.PointCardViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ProgressViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ScrollableVerticalLinearLayoutBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.SectionRecyclerViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.TextViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemAViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemBViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemCViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemDViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemEViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint;
import li.yapp.sdk.features.atom.presentation.view.AtomFragment;
import li.yapp.sdk.features.atom.presentation.view.AtomFragment_MembersInjector;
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
import li.yapp.sdk.features.atom.presentation.view.builder.ViewBuilder;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleButtonBlockMapper;
import li.yapp.sdk.features.ecconnect.presentation.util.EcConnectImageLoader;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectCategoryChildFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectCategoryChildFragment_MembersInjector;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectCategoryFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectCategoryFragment_MembersInjector;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectDetailFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectDetailFragment_MembersInjector;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectListFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectListFragment_MembersInjector;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchMultipleSelectionFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchMultipleSelectionFragment_MembersInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment_MembersInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment_MembersInjector;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment_MembersInjector;
import li.yapp.sdk.features.photoframe.data.YLPhotoFrameRemoteDataSource;
import li.yapp.sdk.features.photoframe.data.YLPhotoFrameRepository;
import li.yapp.sdk.features.point2.di.Point2Module;
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment;
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment_MembersInjector;
import li.yapp.sdk.view.fragment.RequestCacheFragment;
import li.yapp.sdk.view.fragment.RequestCacheFragment_MembersInjector;

/**
 * Root of the component chain; one instance is built from the seven modules and then passed down
 * to every nested component created under it.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Volatile so that a provider written on one thread is seen on others without locking; both
   * fields stay null until assigned.
   */
  public volatile Provider<TitleBlockMapper> titleBlockMapperProvider;
  public volatile Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider;
  // Holders for lazily created scoped instances; each starts as a MemoizedSentinel.
  public volatile Object scopedInstance1 = new MemoizedSentinel();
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
  /**
   * Modules are fixed at construction and never reassigned, so every object derived from them
   * within this component comes from the same module instances.
   */
  public final CoroutineModule coroutineModule;
  public final WorkerModule workerModule;
  public final ApplicationContextModule applicationContextModule;
  public final ApplicationModule applicationModule;
  public final OkHttpClientModule okHttpClientModule;
  public final NetworkModule networkModule;
  public final Point2Module point2Module;

  /**
   * Package-private so only code in this package can build the root. It only stores the modules;
   * no object is created here, and any module passed as null would only fail later, when a method
   * first uses it.
   */
  DaggerYLApplication_HiltComponents_SingletonC(CoroutineModule coroutineModule, WorkerModule workerModule,
      ApplicationContextModule applicationContextModule, ApplicationModule applicationModule,
      OkHttpClientModule okHttpClientModule, NetworkModule networkModule, Point2Module point2Module) {
    this.coroutineModule = coroutineModule;
    this.workerModule = workerModule;
    this.applicationContextModule = applicationContextModule;
    this.applicationModule = applicationModule;
    this.okHttpClientModule = okHttpClientModule;
    this.networkModule = networkModule;
    this.point2Module = point2Module;
  }

  /**
   * Sits between the root and activity components, holding the root reference and two lazily
   * filled holders of its own.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    /**
     * Self-reference kept as a field so that nested components can be handed this instance by the
     * same field name used for the other levels.
     */
    public final ActivityRetainedCImpl activityRetainedCImpl = this;
    // Holders for lazily created activity-retained instances.
    public volatile Object retainedScopedInstance1 = new MemoizedSentinel();
    public volatile Object retainedScopedInstance2 = new MemoizedSentinel();
    public final DaggerYLApplication_HiltComponents_SingletonC singletonCImpl;

    /**
     * Takes only the root, so the root must be built first; no other state is set up here.
     */
    ActivityRetainedCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Activity-level component; it keeps both outer components plus the Activity it was created
     * for, so objects it supplies can be tied to that one activity.
     */
    public static final class ActivityCImpl extends YLApplication_HiltComponents.ActivityC {
      public final ActivityCImpl activityCImpl = this;
      public final DaggerYLApplication_HiltComponents_SingletonC singletonCImpl;
      public final ActivityRetainedCImpl activityRetainedCImpl;
      /**
       * The concrete Activity bound to this component; it is fixed for the component's lifetime.
       */
      public final Activity activity;

      ActivityCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activity = activity;
      }

      /**
       * Fragment-level component, the innermost level, holding the fragment plus all three outer
       * components; it performs the actual field injection into fragments.
       */
      public static final class FragmentCI extends YLApplication_HiltComponents.FragmentC {
        /**
         * The eighteen builder provider fields below are all null until viewBuilderMap first runs,
         * then keep the provider it created so later calls reuse it.
         */
        public volatile Provider<ProgressViewBuilder> progressViewBuilderProvider;
        public volatile Provider<ErrorViewBuilder> errorViewBuilderProvider;
        public volatile Provider<FrameLayoutBuilder> frameLayoutBuilderProvider;
        public volatile Provider<LinearLayoutBuilder> linearLayoutBuilderProvider;
        public volatile Provider<ScrollableVerticalLinearLayoutBuilder> scrollableVerticalLinearLayoutBuilderProvider;
        public volatile Provider<TextViewBuilder> textViewBuilderProvider;
        public volatile Provider<SectionRecyclerViewBuilder> sectionRecyclerViewBuilderProvider;
        public volatile Provider<HorizontalLinearRecyclerViewBuilder> horizontalLinearRecyclerViewBuilderProvider;
        public volatile Provider<HorizontalItemAViewBuilder> horizontalItemABuilderProvider;
        public volatile Provider<HorizontalItemBViewBuilder> horizontalItemBBuilderProvider;
        public volatile Provider<HorizontalItemCViewBuilder> horizontalItemCBuilderProvider;
        public volatile Provider<VerticalItemAViewBuilder> verticalItemABuilderProvider;
        public volatile Provider<VerticalItemBViewBuilder> verticalItemBBuilderProvider;
        public volatile Provider<VerticalItemCViewBuilder> verticalItemCBuilderProvider;
        public volatile Provider<VerticalItemDViewBuilder> verticalItemDBuilderProvider;
        public volatile Provider<VerticalItemEViewBuilder> verticalItemEBuilderProvider;
        public volatile Provider<ImageItemAViewBuilder> imageItemABuilderProvider;
        public volatile Provider<PointCardViewBuilder> pointCardViewBuilderProvider;
        /**
         * Passed as the fourth argument to every SwitchingProvider, so the providers can resolve
         * objects from this fragment component.
         */
        public final FragmentCI fragmentCImpl = this;
        /**
         * Fragment-scoped holders for the photo frame data source and repository; each is replaced
         * by its real object on first call and then returned unchanged.
         */
        public volatile Object lazyPhotoFrameRemoteDataSource = new MemoizedSentinel();
        public volatile Object lazyPhotoFrameRepository = new MemoizedSentinel();
        public final DaggerYLApplication_HiltComponents_SingletonC singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl;
        public final Fragment fragment;

        /**
         * Stores the parents and the fragment without creating anything, so constructing this
         * component costs only four assignments.
         */
        FragmentCI(DaggerYLApplication_HiltComponents_SingletonC singletonCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragment) {
          this.singletonCImpl = singletonCImpl;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
          this.fragment = fragment;
        }

        // Maps each blueprint type to the provider of its view builder; providers are created on first use.
        public final Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>> viewBuilderMap() {
          // The expected size of 18 matches the eighteen put calls below; Guava's builder throws
          // on build if a key is repeated, which cannot happen here because every key is a
          // different blueprint class.
          ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(18);
          // Each entry follows the same steps: read the field once into a local, create a
          // SwitchingProvider if it is still null, store it back, then put it under its blueprint
          // key. If two threads both see null, each creates its own provider and the later write
          // stays in the field.
          Provider<ProgressViewBuilder> progressViewBuilder = this.progressViewBuilderProvider;
          if (progressViewBuilder == null) {
            // The trailing integer is the only argument that differs between the eighteen
            // providers; the ids run 0 through 17 in the same order as the keys, so id 0 goes with
            // ProgressViewBlueprint.
            progressViewBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0);
            this.progressViewBuilderProvider = progressViewBuilder;
          }
          // The builder is a raw type, so a Provider of a specific builder type can be put where
          // the declared result expects Provider<ViewBuilder> without a cast.
          builder.put(ProgressViewBlueprint.class, progressViewBuilder);
          Provider<ErrorViewBuilder> errorViewBuilder = this.errorViewBuilderProvider;
          if (errorViewBuilder == null) {
            // Id 1 is paired with ErrorViewBlueprint; the id and the key must be changed together,
            // or a blueprint would be served by another builder's provider.
            errorViewBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 1);
            this.errorViewBuilderProvider = errorViewBuilder;
          }
          builder.put(ErrorViewBlueprint.class, errorViewBuilder);
          Provider<FrameLayoutBuilder> frameLayoutBuilder = this.frameLayoutBuilderProvider;
          if (frameLayoutBuilder == null) {
            frameLayoutBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 2);
            this.frameLayoutBuilderProvider = frameLayoutBuilder;
          }
          builder.put(FrameLayoutBlueprint.class, frameLayoutBuilder);
          Provider<LinearLayoutBuilder> linearLayoutBuilder = this.linearLayoutBuilderProvider;
          if (linearLayoutBuilder == null) {
            // Id 3 pairs with LinearLayoutBlueprint; reordering these blocks is harmless as long
            // as each block keeps its own id and key.
            linearLayoutBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 3);
            this.linearLayoutBuilderProvider = linearLayoutBuilder;
          }
          builder.put(LinearLayoutBlueprint.class, linearLayoutBuilder);
          Provider<ScrollableVerticalLinearLayoutBuilder> scrollableVerticalLinearLayoutBuilder = this.scrollableVerticalLinearLayoutBuilderProvider;
          if (scrollableVerticalLinearLayoutBuilder == null) {
            scrollableVerticalLinearLayoutBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 4);
            this.scrollableVerticalLinearLayoutBuilderProvider = scrollableVerticalLinearLayoutBuilder;
          }
          builder.put(ScrollableVerticalLinearLayoutBlueprint.class, scrollableVerticalLinearLayoutBuilder);
          Provider<TextViewBuilder> textViewBuilder = this.textViewBuilderProvider;
          if (textViewBuilder == null) {
            // Id 5 pairs with TextViewBlueprint, the sixth entry counting from zero.
            textViewBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 5);
            this.textViewBuilderProvider = textViewBuilder;
          }
          builder.put(TextViewBlueprint.class, textViewBuilder);
          Provider<SectionRecyclerViewBuilder> sectionRecyclerViewBuilder = this.sectionRecyclerViewBuilderProvider;
          if (sectionRecyclerViewBuilder == null) {
            sectionRecyclerViewBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 6);
            this.sectionRecyclerViewBuilderProvider = sectionRecyclerViewBuilder;
          }
          builder.put(SectionRecyclerViewBlueprint.class, sectionRecyclerViewBuilder);
          Provider<HorizontalLinearRecyclerViewBuilder> horizontalLinearRecyclerViewBuilder = this.horizontalLinearRecyclerViewBuilderProvider;
          if (horizontalLinearRecyclerViewBuilder == null) {
            horizontalLinearRecyclerViewBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 7);
            this.horizontalLinearRecyclerViewBuilderProvider = horizontalLinearRecyclerViewBuilder;
          }
          builder.put(HorizontalLinearRecyclerViewBlueprint.class, horizontalLinearRecyclerViewBuilder);
          Provider<HorizontalItemAViewBuilder> horizontalItemABuilder = this.horizontalItemABuilderProvider;
          if (horizontalItemABuilder == null) {
            // The horizontal item builders take ids 8, 9 and 10 for A, B and C in turn.
            horizontalItemABuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 8);
            this.horizontalItemABuilderProvider = horizontalItemABuilder;
          }
          builder.put(HorizontalItemAViewBlueprint.class, horizontalItemABuilder);
          Provider<HorizontalItemBViewBuilder> horizontalItemBBuilder = this.horizontalItemBBuilderProvider;
          if (horizontalItemBBuilder == null) {
            horizontalItemBBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 9);
            this.horizontalItemBBuilderProvider = horizontalItemBBuilder;
          }
          builder.put(HorizontalItemBViewBlueprint.class, horizontalItemBBuilder);
          Provider<HorizontalItemCViewBuilder> horizontalItemCBuilder = this.horizontalItemCBuilderProvider;
          if (horizontalItemCBuilder == null) {
            horizontalItemCBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 10);
            this.horizontalItemCBuilderProvider = horizontalItemCBuilder;
          }
          builder.put(HorizontalItemCViewBlueprint.class, horizontalItemCBuilder);
          Provider<VerticalItemAViewBuilder> verticalItemABuilder = this.verticalItemABuilderProvider;
          if (verticalItemABuilder == null) {
            // The vertical item builders take ids 11 through 15 for A through E in turn.
            verticalItemABuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 11);
            this.verticalItemABuilderProvider = verticalItemABuilder;
          }
          builder.put(VerticalItemAViewBlueprint.class, verticalItemABuilder);
          Provider<VerticalItemBViewBuilder> verticalItemBBuilder = this.verticalItemBBuilderProvider;
          if (verticalItemBBuilder == null) {
            verticalItemBBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 12);
            this.verticalItemBBuilderProvider = verticalItemBBuilder;
          }
          builder.put(VerticalItemBViewBlueprint.class, verticalItemBBuilder);
          Provider<VerticalItemCViewBuilder> verticalItemCBuilder = this.verticalItemCBuilderProvider;
          if (verticalItemCBuilder == null) {
            verticalItemCBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 13);
            this.verticalItemCBuilderProvider = verticalItemCBuilder;
          }
          builder.put(VerticalItemCViewBlueprint.class, verticalItemCBuilder);
          Provider<VerticalItemDViewBuilder> verticalItemDBuilder = this.verticalItemDBuilderProvider;
          if (verticalItemDBuilder == null) {
            verticalItemDBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 14);
            this.verticalItemDBuilderProvider = verticalItemDBuilder;
          }
          builder.put(VerticalItemDViewBlueprint.class, verticalItemDBuilder);
          Provider<VerticalItemEViewBuilder> verticalItemEBuilder = this.verticalItemEBuilderProvider;
          if (verticalItemEBuilder == null) {
            verticalItemEBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 15);
            this.verticalItemEBuilderProvider = verticalItemEBuilder;
          }
          builder.put(VerticalItemEViewBlueprint.class, verticalItemEBuilder);
          Provider<ImageItemAViewBuilder> imageItemABuilder = this.imageItemABuilderProvider;
          if (imageItemABuilder == null) {
            imageItemABuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 16);
            this.imageItemABuilderProvider = imageItemABuilder;
          }
          builder.put(ImageItemAViewBlueprint.class, imageItemABuilder);
          Provider<PointCardViewBuilder> pointCardViewBuilder = this.pointCardViewBuilderProvider;
          if (pointCardViewBuilder == null) {
            // Id 17, the last, pairs with PointCardViewBlueprint; adding a builder means a new
            // field, a new id, a new put and a larger expected size.
            pointCardViewBuilder = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 17);
            this.pointCardViewBuilderProvider = pointCardViewBuilder;
          }
          builder.put(PointCardViewBlueprint.class, pointCardViewBuilder);
          // Each call returns a new immutable map, but after the first call every map holds the
          // same eighteen provider objects read from the fields.
          return builder.build();
        }

        // Double-checked lazy creation, scoped to this fragment component.
        public final YLPhotoFrameRemoteDataSource photoFrameRemoteDataSource() {
          Object current = this.lazyPhotoFrameRemoteDataSource;
          if (current instanceof MemoizedSentinel) {
            // Locks on the sentinel object itself; every thread that saw the same sentinel
            // contends on the same monitor, and no lock is taken once the field holds the real
            // object.
            synchronized (current) {
              Object latest = this.lazyPhotoFrameRemoteDataSource;
              // Second check under the lock: another thread may have finished creation while this
              // one waited, and in that case its instance is returned instead of building a second
              // one.
              if (latest instanceof MemoizedSentinel) {
                // The data source takes the root component's service, so the root supplies the
                // network side and this fragment level owns the wrapper.
                latest = new YLPhotoFrameRemoteDataSource(singletonCImpl.service());
                // Dagger's reentrantCheck throws IllegalStateException if the field already holds
                // a different real object, which happens only if building the instance re-entered
                // this method and stored one first.
                DoubleCheck.reentrantCheck(this.lazyPhotoFrameRemoteDataSource, latest);
                this.lazyPhotoFrameRemoteDataSource = latest;
              }
              // Whether created here or found already set, current ends up as the field's real
              // value, so the cast below never sees the sentinel.
              current = latest;
            }
          }
          return (YLPhotoFrameRemoteDataSource) current;
        }

        /**
         * Same double-checked steps as the data source, but its constructor needs that data
         * source, so the first repository call also creates the data source if it does not exist
         * yet.
         */
        public final YLPhotoFrameRepository photoFrameRepository() {
          Object current = this.lazyPhotoFrameRepository;
          if (current instanceof MemoizedSentinel) {
            synchronized (current) {
              Object latest = this.lazyPhotoFrameRepository;
              if (latest instanceof MemoizedSentinel) {
                // Calls photoFrameRemoteDataSource while holding this holder's lock, so the locks
                // are taken in the order repository then data source; the data source method never
                // takes the repository lock.
                latest = new YLPhotoFrameRepository(photoFrameRemoteDataSource());
                DoubleCheck.reentrantCheck(this.lazyPhotoFrameRepository, latest);
                this.lazyPhotoFrameRepository = latest;
              }
              current = latest;
            }
          }
          return (YLPhotoFrameRepository) current;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Delegates to the activity component, so a fragment and its activity get their factory
          // source from the same place.
          return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectAtomFragment(AtomFragment fragment) {
          // A new anonymous factory is built for every injection; NewInstanceFactory creates the
          // model through its public no-argument constructor, so a ViewModel class without one
          // makes create throw.
          AtomFragment_MembersInjector.injectViewModelFactory(fragment, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
              return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
          });
          // Injected after the factory; every AtomFragment gets a fresh map, but all of them share
          // this component's providers.
          AtomFragment_MembersInjector.injectBuilders(fragment, viewBuilderMap());
        }

        @Override
        public void injectRequestCacheFragment(RequestCacheFragment fragment) {
          // The observable comes from the root component, so every RequestCacheFragment draws on
          // the same application-level source.
          RequestCacheFragment_MembersInjector.injectRequestCacheObservable(fragment,
              singletonCImpl.requestCacheObservable());
        }

        @Override
        public void injectYLARCoreAugmentedImageFragment(YLARCoreAugmentedImageFragment fragment) {
          // Only the view-model factory is injected here; the factory behaves exactly as the
          // AtomFragment one.
          YLARCoreAugmentedImageFragment_MembersInjector.injectViewModelFactory(fragment, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
              return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
          });
        }

        @Override
        public void injectYLCustomDetailFragment(YLCustomDetailFragment fragment) {
          // The ad id manager is taken from the root component rather than built per fragment.
          YLCustomDetailFragment_MembersInjector.injectYlAdIdManager(fragment, singletonCImpl.ylAdIdManager());
        }

        @Override
        public void injectYLEcConnectCategoryChildFragment(YLEcConnectCategoryChildFragment fragment) {
          // Same per-injection factory as above; each category child fragment gets its own factory
          // instance.
          YLEcConnectCategoryChildFragment_MembersInjector.injectViewModelFactory(fragment, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
              return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
          });
        }

        @Override
        public void injectYLEcConnectCategoryFragment(YLEcConnectCategoryFragment fragment) {
          // Identical factory setup for the parent category fragment; no other member is injected.
          YLEcConnectCategoryFragment_MembersInjector.injectViewModelFactory(fragment, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
              return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
          });
        }

        @Override
        public void injectYLEcConnectDetailFragment(YLEcConnectDetailFragment fragment) {
          // The three setters run in this order: mapper from the root, then a new image loader,
          // then a factory; none depends on another, so the order has no effect on the result.
          YLEcConnectDetailFragment_MembersInjector.injectTextAppearanceMapper(fragment, singletonCImpl.textAppearanceMapper());
          // A new EcConnectImageLoader is constructed per injection, so detail fragments do not
          // share a loader instance.
          YLEcConnectDetailFragment_MembersInjector.injectImageLoader(fragment, new EcConnectImageLoader());
          YLEcConnectDetailFragment_MembersInjector.injectViewModelFactory(fragment, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
              return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
          });
        }

        @Override
        public void injectYLEcConnectListFragment(YLEcConnectListFragment fragment) {
          // Like the detail fragment, each list fragment receives its own new image loader
          // alongside its factory.
          YLEcConnectListFragment_MembersInjector.injectImageLoader(fragment, new EcConnectImageLoader());
          YLEcConnectListFragment_MembersInjector.injectViewModelFactory(fragment, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
              return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
          });
        }

        @Override
        public void injectYLEcConnectSearchMultipleSelectionFragment(YLEcConnectSearchMultipleSelectionFragment fragment) {
          // Uses a static helper on the root class and passes the root in, so the use case is
          // assembled from root-level dependencies.
          YLEcConnectSearchMultipleSelectionFragment_MembersInjector.injectApplicationDesignSettingsUseCase(fragment,
              DaggerYLApplication_HiltComponents_SingletonC.getDesignSettingsUseCase(singletonCImpl));
        }

        @Override
        public void injectYLNotificationDialogFragment(YLNotificationDialogFragment fragment) {
          // The HTTP client comes from the root component, so notification dialogs and other root
          // users share it.
          YLNotificationDialogFragment_MembersInjector.injectClient(fragment, singletonCImpl.okHttpClient());
        }

        @Override
        public void injectYLNotificationFragment(YLNotificationFragment fragment) {
          // The notification use case is obtained from the root for each injection.
          YLNotificationFragment_MembersInjector.injectUseCase(fragment, singletonCImpl.notificationUseCase());
        }

        @Override
        public void injectYLPhotoAssetFragment(YLPhotoAssetFragment fragment) {
          // Same no-argument factory again; the photo asset fragment gets nothing else from this
          // component.
          YLPhotoAssetFragment_MembersInjector.injectViewModelFactory(fragment, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
              return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
          });
        }
      }
    }
  }
}
