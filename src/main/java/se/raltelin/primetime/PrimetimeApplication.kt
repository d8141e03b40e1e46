/*
 * Starts logging and the Koin dependency graph when the process starts, then loads
 * FeedbackService. The module wires Preferences and UserService into one shared OkHttpClient. That
 * client can use a custom DNS and adds an Authorization header from the stored device to each
 * request. It backs two Retrofit services, each built from a base URL string resource.
 * TermsViewModel gets its ApiService from this same graph.
 */
package se.raltelin.primetime

import android.app.Application
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import se.raltelin.primetime.game.rewards.RewardsFragmentViewModel
import se.raltelin.primetime.game.rewards.RewardsQuestionViewModel
import se.raltelin.primetime.game.rewards.RewardsViewModel
import se.raltelin.primetime.services.FeedbackService
import se.raltelin.primetime.services.LogService
import se.raltelin.primetime.services.UserService
import se.raltelin.primetime.services.WebSocketService
import se.raltelin.primetime.services.retrofit.ApiService
import se.raltelin.primetime.services.retrofit.CustomDns
import se.raltelin.primetime.services.retrofit.StatusService
import se.raltelin.primetime.utils.Preferences
import timber.log.Timber

class PrimetimeApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        // startKoin has to run before any inject() or get() in activities and fragments. Koin
        // singles are built lazily, on their first lookup.
        startKoin {
            androidContext(this@PrimetimeApplication)
            modules(appModule)
        }
        FeedbackService.load(this)
    }
}

val appModule = module {
    single { Preferences(androidContext()) }
    single { UserService(get()) }
    single { LogService() }
    single { WebSocketService(get()) }
    single {
        val userService: UserService = get()
        val preferences: Preferences = get()
        OkHttpClient.Builder()
            .apply { if (userService.useCustomDns) dns(CustomDns(userService.customDnsProvider)) }
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // The device is read again for every request, so a device stored after startup is
                // picked up by later calls. With no stored device, the request goes out without
                // the header.
                preferences.getDevice()?.let { device ->
                    request.header("Authorization", "BASIC ${device.id}:${device.accessToken}")
                }
                chain.proceed(request.build())
            }
            .build()
    }
    // Both services share the one OkHttpClient, so its interceptor and DNS apply to each; only the
    // base URL differs.
    single { retrofit(get(), androidContext().getString(R.string.api_url)).create(ApiService::class.java) }
    single { retrofit(get(), androidContext().getString(R.string.status_url)).create(StatusService::class.java) }
    viewModel { TermsViewModel(get()) }
    viewModel { RewardsViewModel(get()) }
    viewModel { RewardsFragmentViewModel(get()) }
    viewModel { RewardsQuestionViewModel(get()) }
}

/**
 * Retrofit requires baseUrl to be a valid URL ending in a slash; otherwise build throws.
 */
private fun retrofit(client: OkHttpClient, baseUrl: String): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
