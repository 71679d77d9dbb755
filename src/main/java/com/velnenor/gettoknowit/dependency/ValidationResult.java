package com.velnenor.gettoknowit.dependency;

/**
 * Possible validation results
 */
public enum ValidationResult {
    /**
     * Only VALID counts as a fulfilled dependency in DependencyManager.
     */
    VALID,
    INVALID,
    /**
     * ERROR marks a check that could not run (an exception, a null context or no resources), as
     * opposed to a resource that is simply absent.
     */
    ERROR;
}
