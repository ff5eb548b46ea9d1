// Stand-in for Jade: snownee.jade.api.WailaPlugin.
package snownee.jade.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface WailaPlugin {
}
