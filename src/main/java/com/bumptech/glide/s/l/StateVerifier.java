package com.bumptech.glide.s.l;

/** Marks a pooled object as recycled or in use, so that FactoryPools can flag a recycled one. */
public interface StateVerifier {
    void setRecycled(boolean isRecycled);
}
