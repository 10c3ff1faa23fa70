/*
 * Provides the game's French menu, tutorial, credits and cutscene text through one shared instance
 * whose public fields are set by the private constructor. Callers obtain it with get(), which
 * creates the object on its first call and returns that same object on later calls. Multi-line
 * messages carry embedded \n characters, so their line breaks come from the text itself.
 */
package shooter.content;

/**
 * Chaines de caractères du jeu
 */
public class Strings
{

    public String play;
    public String scores;
    public String credits;
    public String quit;
    public String back;
    public String next;
    public String previous;
    public String start;
    /**
     * Fixed at thirteen slots, indexes 0 to 12, and the constructor fills all of them; any index
     * outside that range throws ArrayIndexOutOfBoundsException.
     */
    public String[] cineDialog = new String[13];
    public String touchToInfect;
    public String clickToShoot;
    public String spaceToExplode;
    public String hitToDamage;
    public String gameOver;
    public String gameOverKilled;
    public String gameOverTimeout;
    public String levelEnd;
    public String pause;
    public String nextHuman;
    public String lastHuman;
    public String resume;
    public String retry;
    public String abort;
    public String time;
    public String bonuses;
    public String enemies;
    public String saveScore;
    public String creditsContent;
    public String developpedBy;
    public String withTheHelpOf;
    public String and;
    public String thanks;

    /**
     * Null until the first call to get().
     */
    private static Strings instance;

    public static Strings get()
    {
        // Only the first call builds the instance; later calls skip this branch and return the
        // stored one.
        if (instance == null)
        {
            instance = new Strings();
        }
        return instance;
    }

    /**
     * Private so that get() is the only way to obtain the text.
     */
    private Strings()
    {
        play = "Jouer";
        scores = "Scores";
        credits = "Crédits";
        quit = "Quitter";
        back = "Retour";
        next = "Suivant";
        previous = "Précédent";
        start = "Commencer";
        saveScore = "Enregistrer score";

        // The second line begins with a space, which is kept in the displayed text.
        touchToInfect
                = "Approchez les cellules ennemies\n"
                + " pour en prendre le contrôle";
        clickToShoot = "Cliquez pour tirer";
        spaceToExplode = "Explosez avec ESPACE ou CTRL";
        hitToDamage = "Piquez d'autres cellules par contact";
        // Both game-over messages end with the same second line, which asks the player to press R
        // to restart.
        gameOverKilled = "Vous avez été détruit !\n"
                + "Appuyez sur R pour recommencer...";
        gameOverTimeout = "Temps écoulé !\n"
                + "Appuyez sur R pour recommencer...";
        levelEnd = "Humain contaminé !";
        pause = "Pause";
        nextHuman = "Humain suivant";
        lastHuman = "Aucun survivant";
        retry = "Recommencer";
        resume = "Reprendre";
        abort = "Abandonner";
        time = "Temps";
        bonuses = "Bonus";
        enemies = "Ennemis";

        developpedBy = "Créé et développé par :";
        withTheHelpOf = "Avec l'aide de :";
        and = "Et";
        // Two literals are joined with +, which Java folds into a single constant string at
        // compile time.
        thanks
                = "Merci à Jean Dupont, aux étudiants de l'Enjmin et de "
                + "l'EMCA pour leurs avis et playtests";

        // Cutscene lines are numbered in sequence, and a speaker's name is prefixed wherever a
        // character speaks, while entries 10 and 11 are narration with no speaker.
        cineDialog[0] = "Dr KLING : Hahaha ! Grand chef suprême, Nous \n"
                + "allons enfin pouvoir conquérir la Terre !";
        cineDialog[1] = "WRAK : Ah non Dr KLING !\n"
                + "on va encore se prendre une tôle\n"
                + "à cause de toutes ces maladies\n"
                + "terriennes !";
        cineDialog[2] = "Dr KLING : Pas cette fois !\n"
                + "Nous allons combattre les humains\n"
                + "avec leurs propres armes,\n"
                + "grâce à un terrible virus de ma conception :";
        cineDialog[3] = "Dr KLING : TEVAH !";
        cineDialog[4] = "WRAK : TEVAH ?";
        cineDialog[5] = "Dr KLING : Oui. Ce virus infecte les cellules\n"
                + "humaines pour assimiler leurs capacités !";
        // This entry ends with a trailing \n, as does the last line of entry 8, which adds an
        // empty line after the text.
        cineDialog[6] = "Dr KLING : testons-le sur ce cobaye...\n";
        cineDialog[7] = "WRAK : Excellent travail, Dr KLING !";
        cineDialog[8] = "WRAK : Nous allons pouvoir envoyer nos cobayes\n"
                + "sur Terre afin de contaminer ses habitants.\n"
                + "et plus rien ne pourra nous arrêter...\n";
        cineDialog[9] = "WRAK : L'infection planétaire peut commencer !";
        cineDialog[10] = "En à peine une semaine, le virus s'est répandu \n"
                + "sur toute la surface de la Terre.";
        cineDialog[11] = "Les humains contaminés n'ayant plus de \n"
                + "proies, ils périrent tous, un par un.";
        cineDialog[12] = "Dr KLING : gloire au virus TEVAH ! \n"
                + "La Terre est à nous ...!";
    }
}
