// Stand-in for Crashlytics' BreadcrumbHandler (not served as a jar): handleBreadcrumb() takes one breadcrumb.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
