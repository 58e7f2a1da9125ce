/*
 * Install outcome: the new save folder's name, or an error message.
 */
package de.evdetor.worlds.data

sealed interface InstallResult {
    data class Success(val saveFolder: String) : InstallResult
    data class Failure(val message: String) : InstallResult
}
