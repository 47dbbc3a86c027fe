package li.yapp.sdk.di

import javax.inject.Qualifier

/** Marks the scope that outlives a single component: the application's. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationCoroutineScope
