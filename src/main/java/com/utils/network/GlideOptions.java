package com.utils.network;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type (what Glide's annotation processor would generate with no
 * extensions): GlideRequests stores its default options as this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
