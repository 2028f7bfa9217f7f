package com.valmenex;

/** The owner a {@link BaseRequest} is made for. */
public interface RequestOwner {
}
