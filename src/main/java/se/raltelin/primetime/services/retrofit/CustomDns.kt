/*
 * Resolves host names for OkHttp through dnsjava instead of the system resolver. The constructor
 * builds a resolver list from provider and installs it as dnsjava's process-wide default resolver,
 * so the most recently built instance decides the servers for every lookup. lookup logs each host
 * and rethrows UnknownHostException after logging it.
 */
package se.raltelin.primetime.services.retrofit

import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns

import org.xbill.DNS.Address
import org.xbill.DNS.ExtendedResolver
import org.xbill.DNS.Lookup
import org.xbill.DNS.Resolver
import org.xbill.DNS.SimpleResolver

import timber.log.Timber

/**
 * Optional custom DNS
 *
 * @property provider Custom DNS server to use (blank = use google+cloudflare)
 */
class CustomDns(private val provider: String = "google") : Dns {

    init {
        // Prepare servers
        val dnsServers = mutableListOf<Resolver>().apply {
            fun addGoogle() {
                add(SimpleResolver("8.8.8.8"))
                add(SimpleResolver("8.8.4.4"))
            }

            fun addCloudflare() {
                add(SimpleResolver("1.1.1.1"))
                add(SimpleResolver("1.0.0.1"))
            }

            // Blank selects both pairs, google first; the match is exact and case-sensitive.
            if (provider == "") {
                addGoogle()
                addCloudflare()
            } else if (provider == "google") {
                addGoogle()
            } else if (provider == "cloudflare") {
                addCloudflare()
            }
        }

        Lookup.setDefaultResolver(ExtendedResolver(dnsServers))
    }


    override fun lookup(hostname: String): List<InetAddress> {
        Timber.w("Using custom dns to lookup hostname=$hostname")
        try {
            // Only the single address from Address.getByName is returned, even when the host has
            // several.
            return listOf<InetAddress>(Address.getByName(hostname))
        } catch (e: UnknownHostException) {
            Timber.w("Unknown host: $e")
            throw e
        }
    }

}
