package ads;

import java.io.Serializable;

/**
 * The media that a MediaEntry belongs to.
 */
final class MediaType implements Serializable {
}
