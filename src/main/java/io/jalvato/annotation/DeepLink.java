package io.jalvato.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an Activity as the target of a deep-link path, e.g. @DeepLink("item/{{id}}") for
 * "app://item/42". "" is the root link. DeepLinkAnnotator registers it with the Router.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DeepLink {
    String value();
}
