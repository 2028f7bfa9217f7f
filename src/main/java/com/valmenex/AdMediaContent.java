package com.valmenex;

/** The media content an {@link AdMediaView} shows. */
public interface AdMediaContent {
}
