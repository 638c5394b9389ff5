// Stand-in for Crashlytics' BreadcrumbSource (not served as a jar): registerBreadcrumbHandler() sets the handler.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
