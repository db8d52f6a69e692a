/*
 * Wires the account feature into Dagger: interface bindings, the account screens' ViewModels,
 * helpers, and a Multipass network client that can use mutual TLS. The TLS path runs from the
 * IDP-qualified integration to provideTLSKeyStore, which loads a bundled PKCS12 keystore, then to
 * providesMtlsConfig, which turns it into an SSLContext and trust manager pair, and finally to
 * providesMultipassService, which installs that pair on the OkHttp builder. Keystore and TLS
 * failures are logged and turned into null, while failures building the service are logged and
 * rethrown.
 */
package co.belvirex.app.account.modules

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.modules.userauthentication.login.LoginViewModel
import co.belvirex.app.account.modules.userauthentication.signup.SignUpViewModel
import co.belvirex.app.account.modules.usersettings.DataOptOutViewModel
import co.belvirex.app.account.utils.datasources.UserParseDataSource
import co.belvirex.app.account.utils.datasources.UserParseDataSourceInterface
import co.belvirex.app.account.utils.helpers.ValidationHelper
import co.belvirex.app.account.utils.helpers.ValidationHelperInterface
import co.belvirex.app.account.utils.multipass.network.MultiPassResponseTypeAdapter
import co.belvirex.app.account.utils.multipass.network.MultipassResponse
import co.belvirex.app.account.utils.multipass.network.MultipassService
import co.belvirex.app.account.utils.repositories.UserParseRepository
import co.belvirex.app.account.utils.repositories.UserParseRepositoryInterface
import co.belvirex.app.di.app.AnalyticsModule
import co.belvirex.app.di.app.ApplicationContextModule
import co.belvirex.app.di.app.LoggingModule
import co.belvirex.app.di.app.NetworkModule
import co.belvirex.app.di.app.PersistenceModule
import co.belvirex.app.di.app.ResourcesModule
import co.belvirex.app.di.app.ShopifyModule
import co.belvirex.app.di.app.BelvirexBaseApplicationModule
import co.belvirex.app.di.app.BelvirexModule
import co.belvirex.app.di.app.UserModule
import co.belvirex.app.di.app.ViewModelKey
import co.belvirex.app.di.app.ViewModule
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.usecases.user.ToggleUserTrackingUseCase
import co.belvirex.app.utils.usecases.user.ToggleUserTrackingUseCaseInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import javax.inject.Provider
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import java.security.KeyStore
import java.security.Security
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import okhttp3.internal.Version
import org.bouncycastle.jce.provider.BouncyCastleProvider
import kotlin.Pair

/**
 * Wherever this module is installed, every module in the includes list is installed with it.
 */
@Module(
    includes = [
        AnalyticsModule::class,
        ApplicationContextModule::class,
        LoggingModule::class,
        NetworkModule::class,
        PersistenceModule::class,
        ResourcesModule::class,
        ShopifyModule::class,
        BelvirexBaseApplicationModule::class,
        BelvirexModule::class,
        UserModule::class,
        ViewModule::class
    ]
)
interface InternalAccountFeature {

    /**
     * Requests for Application receive the BelvirexBaseApplication instance; Dagger generates the
     * body, so no implementation is written here.
     */
    @Binds
    fun providesApplication(application: BelvirexBaseApplication): Application

    @Binds
    fun providesUserParseRepository(userParseRepository: UserParseRepository): UserParseRepositoryInterface

    @Binds
    @IntoMap
    @ViewModelKey(AccountViewModel::class)
    fun bindsAccountViewModel(viewModel: AccountViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DataOptOutViewModel::class)
    fun bindsDataOptOutViewModel(viewModel: DataOptOutViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    fun bindsLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignUpViewModel::class)
    fun bindsSignUpViewModel(viewModel: SignUpViewModel): ViewModel

    companion object {
        /**
         * The new scope keeps the application scope's context elements but replaces its Job with a
         * fresh SupervisorJob, so a failing child does not cancel its siblings, and the new job
         * has no parent job.
         */
        @Provides
        @Named("Authentication")
        fun providesAuthScope(@Named("Application") applicationScope: CoroutineScope): CoroutineScope {
            return CoroutineScope(applicationScope.coroutineContext + SupervisorJob())
        }

        /**
         * ValidationHelper is referenced without a constructor call, so every injection receives
         * the same object instance.
         */
        @Provides
        fun providesValidationHelper(): ValidationHelperInterface = ValidationHelper

        /**
         * No scope annotation is present, so each injection gets a new UserParseDataSource.
         */
        @Provides
        fun providesUserParseDataSource(): UserParseDataSourceInterface =
            UserParseDataSource()

        @Provides
        fun providesToggleUserTrackingUseCase(
            analyticsHelper: AnalyticsInterface,
            preferencesHelper: PreferencesHelperInterface,
            branchIntegrationHelper: BranchIntegrationHelperInterface,
        ): ToggleUserTrackingUseCaseInterface =
            ToggleUserTrackingUseCase(
                analyticsHelper = analyticsHelper,
                preferencesHelper = preferencesHelper,
                branchIntegrationHelper = branchIntegrationHelper
            )

        @Provides
        @Named("Belvirex")
        fun providesMultipassIntegration(): MultipassIntegration? {
            // The first enabled Multipass integration with Belvirex Multipass configured is used,
            // or null if none matches.
            return IntegrationHelper.getIntegrationsFromSettings()
                .firstOrNull {
                    // Comparing with true counts a null enabled flag as disabled; the safe cast
                    // after firstOrNull only narrows the type, and a null result passes through
                    // unchanged.
                    it is MultipassIntegration &&
                            it.enabled == true &&
                            it.isBelvirexMultipassConfigured()
                } as? MultipassIntegration
        }

        @Provides
        @Named("IDP")
        fun providesMultipassIDPIntegration(): MultipassIntegration? {
            // Same search as the Belvirex variant, but it requires the merchant IDP setup. Both
            // qualifiers can resolve to the same integration.
            return IntegrationHelper.getIntegrationsFromSettings()
                .firstOrNull {
                    // This filter differs from the Belvirex variant only in the configuration
                    // check it calls.
                    it is MultipassIntegration &&
                            it.enabled == true &&
                            it.isMerchantIDPConfigured()
                } as? MultipassIntegration?
        }

        /**
         * Returns null when no IDP integration is enabled; otherwise it builds a Retrofit client
         * against that integration's base URL.
         */
        @Provides
        fun providesMultipassService(
            @Named("IDP") multipassIntegration: MultipassIntegration?,
            retrofitHelper: RetrofitHelper,
            logger: LogHelperInterface,
            multiPassResponseTypeAdapter: MultiPassResponseTypeAdapter,
            sslContext: Provider<Pair<SSLContext, TrustManager>?>
        ): MultipassService? {
            return try {
                // When the integration has no auth headers, an empty header list is passed
                // instead.
                multipassIntegration?.let { multipassIntegration ->
                    retrofitHelper.createClient(
                        baseUrl = multipassIntegration.baseUrl().toString(),
                        headers = multipassIntegration.authHeaders?.toList()
                            ?: emptyList(),
                        { gsonBuilder ->
                            gsonBuilder.registerTypeAdapter(
                                MultipassResponse::class.java,
                                multiPassResponseTypeAdapter
                            )
                        },
                        modifyBuilder = { builder ->
                            appendPlatformToUserAgent(builder)
                            if (multipassIntegration.certificateName != null) {
                                // The Provider is resolved only inside this branch, so the
                                // keystore and mTLS config are created only for integrations that
                                // name a certificate. A null pair leaves the builder's default TLS
                                // settings in place.
                                sslContext.get()?.let { context ->
                                    val socketFactory = context.first.socketFactory
                                    // OkHttp's sslSocketFactory overload needs an X509TrustManager
                                    // next to the socket factory, which is why providesMtlsConfig
                                    // returns the two together.
                                    val trustManager =
                                        context.second as X509TrustManager
                                    builder.sslSocketFactory(
                                        /* sslSocketFactory = */ socketFactory,
                                        /* trustManager = */ trustManager
                                    )
                                }
                            }
                        }
                    ).create(MultipassService::class.java)
                }
            } catch (e: Exception) {
                // The error is logged and then rethrown, so injection fails instead of silently
                // yielding a null service.
                logger.logError(LogHelper.getTAG(this), e.message, e)
                throw e
            }
        }

        // Adds " / Android" to the outgoing User-Agent, falling back to OkHttp's default agent
        private fun appendPlatformToUserAgent(builder: OkHttpClient.Builder) {
            // Example: an outgoing header "Agent" becomes "Agent / Android"; with no header,
            // OkHttp's own default agent string gets the same suffix.
            builder.addInterceptor {
                val request = it.request()
                val newRequest = request.newBuilder()
                val oldUserAgent = request.header("User-Agent")
                val newUserAgent =
                    oldUserAgent?.let { "$oldUserAgent / $ANDROID" } ?: (Version.userAgent() + " / $ANDROID")
                newRequest.header("User-Agent", newUserAgent)
                // The request is rebuilt with its original method and body, so only the User-Agent
                // header changes.
                return@addInterceptor it.proceed(newRequest.method(request.method, request.body).build())
            }
        }

        @Provides
        fun providesMtlsConfig(
            @Named("IDP") multipassIntegration: MultipassIntegration?,
            logger: LogHelperInterface,
            keyStore: KeyStore?,
        ): Pair<SSLContext, TrustManager>? {
            return try {
                // The return inside this inline let exits providesMtlsConfig directly, so the
                // throw after the elvis runs only when the keystore is null.
                keyStore?.let { KeyStore ->
                    val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    // The integration key serves as the key password; a missing key gives a null
                    // password.
                    val password = multipassIntegration?.key?.toCharArray()
                    keyManagerFactory.init(
                        /* ks = */ KeyStore,
                        /* password = */ password,
                    )
                    val keyManagers = keyManagerFactory.keyManagers
                    val sslContext = SSLContext.getInstance("TLS")
                    // Passing null trust managers and a null random makes the JSSE context fall
                    // back to its installed defaults for those two parts.
                    sslContext.init(
                        /* km = */ keyManagers,
                        /* tm = */ null,
                        /* random = */ null
                    )
                    // This trust manager is built from the same keystore and is returned
                    // separately for the OkHttp builder.
                    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    trustManagerFactory.init(KeyStore)
                    val trustManagers = trustManagerFactory.trustManagers
                    // If the factory yields no trust managers, casting null throws here, and the
                    // catch below turns that into a null result.
                    return sslContext to trustManagers.firstOrNull() as X509TrustManager
                } ?: throw AsyncException.NullDataException("Keystore was null")
            } catch (e: Exception) {
                val tag = LogHelper.getTAG(this)
                val message = "failed to instantiate ssl context or trust manager"
                logger.logError(
                    tag = tag,
                    message = message,
                    throwable = e
                )
                // Any failure, including a null keystore, gives null, so the service is built
                // without mTLS.
                null
            }
        }

        @Provides
        fun provideTLSKeyStore(
            @Named("IDP") multipassIntegration: MultipassIntegration?,
            context: Context,
            logger: LogHelperInterface
        ): KeyStore? {
            return try {
                // The provider is removed before it is added because addProvider does nothing when
                // a provider with the same name is already installed; afterwards "BC" resolves to
                // this BouncyCastle instance.
                Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME)
                Security.addProvider(BouncyCastleProvider())
                // Only known certificate names map to a bundled PKCS12 keystore
                val keyStoreDummy = when (multipassIntegration?.certificateName) {
                    "body-building" -> R.raw.body_building
                    else -> null
                }.let { rawResId ->
                    if (rawResId == null) throw NoSuchElementException("Tried to load invalid keystore")
                    else rawResId
                }
                // The raw resource ID comes from the certificate-name mapping above; a null
                // integration or an unknown name throws before this line.
                val resourceStream = context.resources.openRawResource(keyStoreDummy)
                val password = multipassIntegration?.key?.toCharArray()
                // This lookup names "BC", so it depends on the provider registration at the top of
                // this method.
                val keyStoreInstance = KeyStore.getInstance("PKCS12", "BC")
                // use closes the resource stream even if load throws, for example when the
                // password is wrong.
                resourceStream.use {
                    keyStoreInstance.load(it, password)
                }
                keyStoreInstance
            } catch (e: Exception) {
                val tag = LogHelper.getTAG(this)
                val message = "failed to load keystore for multipass mTLS"
                logger.logError(
                    tag = tag,
                    message = message,
                    throwable = e
                )
                // Every failure ends here with a logged error and null, which providesMtlsConfig
                // then reports as a null keystore.
                null
            }
        }

        private const val ANDROID = "Android"
    }
}
