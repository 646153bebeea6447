package brivavia.search;

import java.util.Map;

/**
 * Builds a find module from a map of settings (e.g. the properties named by
 * FindModuleProvider.loadFindModuleProperties); its class is named by the property
 * FindModuleProvider.PROVIDER_ON_DESCRIPTOR_KEY.
 */
public interface FindModuleProviderOnDescriptor {

    /**
     * p holds the settings, for example the properties loaded by loadFindModuleProperties.
     */
    public LocalFindModule getFindModule(Map p) throws Exception;
}
