/*
 * Sealed supertype shared by both view model factory registries here.
 */
package app.services

sealed class ViewModelBase
