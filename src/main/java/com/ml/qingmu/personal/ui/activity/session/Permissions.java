/*
 * Three-valued result: granted, denied, or not found.
 */
package com.ml.qingmu.personal.ui.activity.session;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
