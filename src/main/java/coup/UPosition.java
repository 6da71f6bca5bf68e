package coup;

import dalrivio.Position;

/** The Cờ úp board uses the same squares as Cờ tướng's (dalrivio.Position). */
public class UPosition extends Position {
}
