package com.galsavo.mimi.http.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * desc   : The request options GlideRequests keeps as its defaults (what Glide's annotation
 * processor would make for GlideConfig; written by hand, as GlideRequest(s) are).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
