package util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Regions {

    /**
     * ISO 3166-1 codes of the EU member states, in upper case.
     */
    public static final Set<String> EU_REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU",
            "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"));
}
