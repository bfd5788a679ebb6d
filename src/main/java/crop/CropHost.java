package crop;

/**
 * What the result fragment of the picture cropper holds on to: the cropper that started the
 * pick or crop, which it hands each result back to.
 */
public interface CropHost {
}
