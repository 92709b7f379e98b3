/*
 * Subclass of ads_mobile_sdk.z11$a built for a given owner.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class ListenerAdapter extends z11$a {

  public ListenerAdapter(ads_mobile_sdk.z11 owner) {
    super(owner);
  }
}
