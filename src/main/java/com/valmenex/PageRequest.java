/*
 * Request subtype in which build and buildBase each return a result made by ResultFactory from a
 * new ResultOptions built with 12.
 */
package com.valmenex;

public final class PageRequest extends BaseRequest {
    @Override
    public final RequestResult build() {
        return ResultFactory.create(new ResultOptions(12));
    }

    @Override
    public final BuildResult buildBase() {
        return ResultFactory.create(new ResultOptions(12));
    }

    public PageRequest(RequestOwner owner, String name, int number) {
        super(owner, name, number);
    }
}
