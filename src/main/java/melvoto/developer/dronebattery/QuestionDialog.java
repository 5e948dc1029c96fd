/*
 * Asks the user, once they tick a checkbox under an information text, to answer yes/no questions
 * read one per line from an asset file, each with an optional free text. Progress is kept in
 * SharedPreferences as a "#"-separated list of true/false flags, where a flag's position is its
 * question's line index. loadQuestions reads that list into answered and sets Unanswered. Accept
 * opens a list of the open questions, and picking one shows the yes/no screen. AnswerQuestion then
 * sends the reply, rewrites the flags and rebuilds the list, while Decline stores a never-ask flag
 * and closes the dialog.
 */
package melvoto.developer.dronebattery;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class QuestionDialog extends Dialog {
    private CheckBox CheckBox;
    /**
     * Set to true when any stored flag is false or when fewer flags are stored than there are
     * questions. Only AnswerQuestion clears it before recomputing; loadQuestions only ever sets
     * it.
     */
    protected boolean Unanswered = false;
    /**
     * Holds one flag per question line index. It can be shorter than questions, and questions past
     * its end count as unanswered.
     */
    private boolean[] answered;
    private ArrayList<String> questions;
    private Context context;

    public QuestionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answerquestionsdialog);

        setCancelable(true);
        // Runs before the dialog is showing, so the dismiss() inside loadQuestions does nothing;
        // whoever shows the dialog closes it when Unanswered stays false.
        loadQuestions();

        Button accept = findViewById(R.id.AcceptButton);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes on only when the box is ticked. CheckBox is looked up further down in
                // onCreate, which works because it is read only on click.
                if (CheckBox.isChecked()) {
                    ShowQuestions();
                } else {
                    Toast.makeText(context, "Please read the information text and eneable the CheckBox", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button decline = findViewById(R.id.DeclineButton);
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Declining stores NeverAnswerQuestions as true with a synchronous commit before
                // the dialog closes.
                SharedPreferences Stats = context.getSharedPreferences(MainActivity.SaveName, Context.MODE_PRIVATE);
                SharedPreferences.Editor Editor = Stats.edit();
                Editor.putBoolean(MainActivity.NeverAnswerQuestions, true);
                Editor.commit();

                dismiss();
            }
        });

        CheckBox = findViewById(R.id.acceptCheckBox);

    }

    private void ShowQuestions() {

        setContentView(R.layout.showquestionlistdialog);

        //init the List
        final ArrayList<String> LSVArray = new ArrayList<>();
        final ListView listView = findViewById(R.id.questionList);


        // Questions past the end of answered are listed as open. Example: five questions with
        // answered = [true,false,true] list the questions at indexes 1, 3 and 4.
        for (int i = 0; i < questions.size(); i++) {
            if (i >= answered.length) {
                LSVArray.add(questions.get(i));
            } else if (!answered[i]) {
                LSVArray.add(questions.get(i));
            }
        }

        ArrayAdapter<String> LSVAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, LSVArray);
        listView.setAdapter(LSVAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index points into LSVArray, not into questions, so the question is
                // passed by its text and mapped back to its index in ShowQuestion.
                ShowQuestion(LSVArray.get(i));
            }
        });

    }

    private void ShowQuestion(String question) {
        System.out.println("Answering Question [" + question + "]");
        setContentView(R.layout.questiondialog);

        int position = 0;
        // Maps the text back to its index. With duplicate lines the last match wins, and with no
        // match the index stays 0.
        for (int i = 0; i < questions.size(); i++) { if (questions.get(i).equals(question)) position = i; }

        //INIT

        final int Position = position;

        TextView Question = findViewById(R.id.Question);
        Question.setText(question);

        final EditText Extra = findViewById(R.id.extra);

        Button yesButton = findViewById(R.id.YESButton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnswerQuestion(Position, true, Extra.getText().toString());

            }
        });

        Button noButton = findViewById(R.id.NOButton);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnswerQuestion(Position, false, Extra.getText().toString());

            }
        });

    }

    /**
     * Answers are only sent and stored when a network is available; otherwise the dialog closes and
     * nothing is saved.
     */
    private void AnswerQuestion(int questionid, boolean answer, String extra) {

        // A missing or empty extra becomes the text "null", so the third field of the sent message
        // is never empty.
        if (extra == null) extra = "null";
        if (extra.isEmpty()) extra = "null";

        SendtoServer sendtoServer = new SendtoServer();
        if (sendtoServer.internetAvailable(context)) {
            // The answer goes to the server as "id#answer#extra#".
            sendtoServer.send(MainActivity.ServerPath + MainActivity.ScriptNameAnswers, questionid + "#" + answer + "#" + extra + "#");

            //Getting save file
            SharedPreferences sharedPref = context.getSharedPreferences(MainActivity.SaveName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            String AnsweredS = "";

            //Edit Array
            for (int i = 0; i < answered.length || i <= questionid; i++) {
                if (i == questionid) {
                    AnsweredS += "true#";
                } else if (i < answered.length) {
                    AnsweredS += Boolean.toString(answered[i]) + "#";
                } else AnsweredS += "false#";

            }

            // Only the answered flags are saved here; the answer and the extra text were sent above.
            editor.putString(MainActivity.QuestionSaveName, AnsweredS); //Saved
            editor.commit();


            //Convert back to array
            String[] buffer = AnsweredS.split("#");
            Unanswered = false;
            answered = new boolean[buffer.length];
            for (int i = 0; i < answered.length; i++) {
                answered[i] = Boolean.valueOf(buffer[i]);
                if (!answered[i])
                    Unanswered = true;


            }
            //Testing if Array has all questions in it
            if (answered.length < questions.size()) Unanswered = true;
            if (!Unanswered) dismiss();
            ShowQuestions();
        } else {
            Toast.makeText(context, "Please connect to the internet", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Reads every line of the question asset as one question. If opening or reading fails, the
     * exception is only printed and questions keeps whatever lines were read.
     */
    private void loadQuestions() {
        questions = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(MainActivity.QuestionFileName);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                questions.add(mLine);
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Getting save file
        SharedPreferences sharedPref = context.getSharedPreferences(MainActivity.SaveName, Context.MODE_PRIVATE);
        String AnsweredS = sharedPref.getString(MainActivity.QuestionSaveName, "");

        String[] buffer = AnsweredS.split("#");
        answered = new boolean[buffer.length];
        for (int i = 0; i < answered.length; i++) {
            // Boolean.valueOf(String) yields true only for "true", ignoring case; any other text
            // reads as false.
            answered[i] = Boolean.valueOf(buffer[i]);
            if (!answered[i]) Unanswered = true;
        }

        //Testing if Array has all questions in it
        if (answered.length < questions.size()) Unanswered = true;
        if (!Unanswered) dismiss();

    }
}
