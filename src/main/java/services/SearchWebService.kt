package services

/** The filters screen's name for the search server's filters. */
typealias SearchWebService = remote.SearchWebService
