package com.teldevo.shared.common.model

/**
 * An item of an offer's gallery: an image or a video.
 */
interface Media
