/*
 * Filters event registrations by a space-separated query inside an RxJava Single.fromCallable, so
 * the filtering runs only when, and on whatever scheduler, the caller subscribes. Each word
 * narrows the list in turn, so a kept entry contains every word, ignoring case. The full search
 * matches the combined searchableInfo text, while suggestions match the name only and keep the
 * first five.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import io.reactivex.Single

class DiscoverRacesSearchedEventsProvider {

    /**
     * Search available registration list for searchTerms, return all matches
     */
    fun searchAvailableEventRegistrations(
        searchTerms: String,
        availableEventRegistrationList: List<SearchableAvailableEventRegistration>
    ): Single<List<SearchableAvailableEventRegistration>> {
        return Single.fromCallable {
            var listToBeReturned = availableEventRegistrationList
            // Two adjacent spaces yield an empty word, and contains("") is true, so that word
            // narrows nothing.
            searchTerms.split(" ").forEach { item ->
                listToBeReturned =
                    listToBeReturned.filter { it.searchableInfo.contains(item, true) }
            }
            listToBeReturned.toList()
        }
    }

    /**
     * Search available registration list for searchTerms... but filter only on Name, and return top 5 results
     */
    fun suggestedAvailableEventRegistrations(
        searchTerms: String,
        availableEventRegistrationList: List<SearchableAvailableEventRegistration>
    ): Single<List<SearchableAvailableEventRegistration>> {
        return Single.fromCallable {
            var listToBeReturned = availableEventRegistrationList
            searchTerms.split(" ").forEach { item ->
                listToBeReturned =
                    listToBeReturned.filter {
                        it.availableEventRegistration.name.contains(
                            item,
                            ignoreCase = true
                        )
                    }
            }
            listToBeReturned.toList().take(5)
        }
    }
}
