package com.valmenex;

/**
 * Each call creates a fresh ResultOptions(12), and both build methods return the same kind of
 * object.
 */
public final class PageRequest extends BaseRequest {
    @Override
    public final RequestResult build() {
        ResultOptions buffer = new ResultOptions(12);
        return (ResultImpl) ResultFactory.create(buffer);
    }

    @Override
    public final BuildResult buildBase() {
        ResultOptions buffer = new ResultOptions(12);
        return (ResultImpl) ResultFactory.create(buffer);
    }

    public PageRequest(RequestOwner f, String str, int i) {
        super(f, str, i);
    }
}
