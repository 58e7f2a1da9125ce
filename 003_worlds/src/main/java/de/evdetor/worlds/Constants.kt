/*
 * Holds the logger named worlds that this module shares.
 */
package de.evdetor.worlds

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Constants {
    val LOG: Logger = LoggerFactory.getLogger("worlds")
}
