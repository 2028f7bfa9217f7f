/*
 * A value holder for one nullable product id, whose equality, hash and text form depend only on
 * that id.
 */
package com.valmenex;

/* Product information */

public final class ProductData {

    /* ID of this product. */
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof ProductData) {
            ProductData that = (ProductData) o;
            // Two null ids are equal; otherwise Integer.equals compares the values.
            return (productId == null) ? (that.productId == null) : productId.equals(that.productId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 1000003 ^ 0 = 1000003, so it stays consistent with equals treating
        // two nulls as equal.
        return 1000003
                ^ ((productId == null) ? 0 : productId.hashCode());
    }

    @Override
    public String toString() {
        return "ProductData{productId=" + productId + "}";
    }
}
