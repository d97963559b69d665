// Stand-in for permissions.dispatcher.RuntimePermissions of PermissionsDispatcher (served by no
// registry the build reaches): marks a class whose methods need runtime permissions.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
