package app.recycler

import okhttp3.OkHttpClient

/**
 * Builds the library-wide HTTP client from the settings App applies to [AppHelper.cache].
 */
object RequestOptions : (OkHttpClient.Builder) -> OkHttpClient {
    override fun invoke(builder: OkHttpClient.Builder): OkHttpClient = builder.build()
}
