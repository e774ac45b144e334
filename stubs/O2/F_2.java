package O2;

// Stands in for Play Asset Delivery's internal provider interface (asset-delivery is not served).
public interface F_2 {
    Object zza();
}
