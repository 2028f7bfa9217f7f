/*
 * Value object for one messaging client event, holding a payload, a priority and optional product
 * data. The event code is fixed at null, so equals, hashCode and toString are built around the
 * three stored fields plus that constant slot.
 */
package com.valmenex;

import com.google.android.datatransport.Priority;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

public final class ClientEvent {

  public final Object payload;
  public final Priority priority;
  public final ProductData productData;


  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ClientEvent) {
      ClientEvent that = (ClientEvent) obj;
             Object thatPayload = that.payload;
      ProductData thatProductData = that.productData;
      // Payload and priority are compared directly because the constructor rejects null for both;
      // only productData needs a null-aware comparison.
      return this.payload.equals(thatPayload)
              && this.priority.equals(that.priority)
              && (this.productData == null ? thatProductData == null :
              this.productData.equals(thatProductData));
    }
    return false;
  }

  @Override
  public int hashCode() {
             int h$ = 1;
    // Each field slot is multiplied by 1000003 and then XORed in, in the fixed order code,
    // payload, priority, productData, so equal events always hash alike.
    h$ *= 1000003;
    // the event code is always null and hashes to 0
    h$ ^= 0;
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    h$ *= 1000003;
    h$ ^= (productData == null) ? 0 : productData.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "Event{"
            + "code=" + null + ", "
            + "payload=" + payload + ", "
            + "priority=" + priority + ", "
            + "productData=" + productData
            + "}";
  }

  /**
   * A null payload or priority throws NullPointerException naming the field; productData may be
   * null.
   */
  public ClientEvent(MessagingClientEventExtension payload, Priority priority, ProductData productData) {
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
    this.productData = productData;
  }

}
