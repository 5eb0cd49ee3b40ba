package com.jalbedor.oaid;

/** The library's set-up: the {@link DeviceIdProvider} that OaidManager loads by name. */
public class LibInit {
    /**
     * Taken from the class literal, so a rename or move of the class keeps this value right.
     */
    public static String providerClassName = MdidIdProvider.class.getName();
}
