/*
 * Pairs a section title and subtitle with its ordered list of ChallengeMetadata entries.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class ChallengesPresentation(val title: String,
                                  val subtitle: String,
                                  val challenges: List<ChallengeMetadata>)
